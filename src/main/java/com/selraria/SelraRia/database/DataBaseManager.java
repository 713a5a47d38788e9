package com.selraria.SelraRia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selraria.SelraRia.bean.FeaturedListItems.FeaturedListItemDetailBean;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This will the manager class will perform all the basic operations with the
 * DB. Class is created using singleton approach so that only one class object
 * is created.
 * 
 * 
 *
 */
public class DataBaseManager extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/com.selraria.SelraRia/databases/";

	private static String DB_NAME = "SelraRiaDB";

	private static SQLiteDatabase mDataBase;

	private static final int DATABASE_VERSION = 1;

	private Context ctx;

	private static DataBaseManager sInstance = null;

	/**
	 * Declared the private constructor.
	 * 
	 * @param context
	 */
	private DataBaseManager(Context context) {
		// onCreate and onUpgrade are empty, so the schema comes only from the copied asset, not
		// from the helper.
		super(context, DB_NAME, null, DATABASE_VERSION);
		try {
			this.ctx = context;
			// createDataBase must run before openDataBase, because opening read-write needs the
			// file at DB_PATH + DB_NAME to exist already, and createDataBase is what puts it
			// there.
			createDataBase();
			openDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This will help to create a single instance of DBManager class throughout
	 * the application life cycle.
	 * 
	 * @param context
	 * @return
	 */
	public static DataBaseManager instance(Context context) {
		if (sInstance == null) {
			// The first caller's context is kept for the asset copy. Later calls ignore their
			// context and return the same instance.
			sInstance = new DataBaseManager(context);
		}
		return sInstance;
	}

	private void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this methods and empty database will be created into
			// the default system path of your application so we are gonna be
			// able to overwrite that database with our database.
			getReadableDatabase();
			close();

			// The getReadableDatabase call above makes the helper create the databases directory
			// and an empty file, which copyDataBase then overwrites with the bundled asset once
			// the helper's handle (and its write-ahead log) is closed.
			try {

				copyDataBase();

			} catch (IOException e) {

				// Error is unchecked and is not an IOException, so the constructor's catch does
				// not stop it, and a failed copy aborts construction.
				throw new Error("Error copying database");

			}
		}
	}

	/**
	 * Check the DB whether its available or not return true if its available
	 * else return false.
	 * 
	 * @return
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			// Existence is tested by opening the file read-only. Any SQLiteException counts as
			// absent and triggers a fresh copy.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
			// database does't exist yet.
		}

		if (checkDB != null) {
			checkDB.close();
		}

		// The probe handle is always closed first, so only mDataBase stays open.
		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	public void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = ctx.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		try {
			// read returns -1 at the end, which stops the loop. A 2500-byte asset is written as 1024,
			// 1024 and 452 bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
		} finally {
			// Close the streams
			myOutput.close();
			myInput.close();
		}

	}

	private void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		// All query and write methods use this static handle, not getWritableDatabase.
		mDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

	}

	/**
	 * Runs a raw query on the database and returns the resulting cursor.
	 * 
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public Cursor select(String sql) throws SQLException {
		// The caller owns the returned cursor and must close it. The SQL runs with no bound
		// arguments.
		return mDataBase.rawQuery(sql, null);
	}

	/**
	 * Get coordinates
	 * 
	 * @return
	 */
	public List<String> getCoordinates(String tableName) {
		List<String> latlon = new ArrayList<String>();
		// _Id is selected but only indexes 1 and 2 are read.
		String[] columns = { "_Id", "latitude", "longitude" };
		Cursor cur = mDataBase
				.query(tableName, columns, null, null, null, null, null);
		// A table with no rows gives an empty list.
		while (cur != null && cur.moveToNext()) {
			String latitude = cur.getString(1);
			String longitude = cur.getString(2);
			// Each entry is "latitude--longitude", e.g. "25.2--55.3". A null column appears as the
			// text "null".
			latlon.add(latitude + "--" + longitude);
			Log.i("LAT--LON", latitude + "--" + longitude);
		}
		if (cur != null)
			cur.close();
		
		return latlon;
	}

	public List<FeaturedListItemDetailBean> getFeaturedAdsFromDB(String tableName) {
		
		List<FeaturedListItemDetailBean> featuredList = new ArrayList<FeaturedListItemDetailBean>();
		String[] columns = { "CampaignIdm", "BrandName", "AdTitle", "Color","Expiry", "Thumbnail", "Price", "DealType" };
		Cursor cur = mDataBase.query(tableName, columns, null, null, null, null, null);
		while (cur != null && cur.moveToNext()) {
			FeaturedListItemDetailBean featuredListItemDetailBean = new FeaturedListItemDetailBean();
			// This throws NumberFormatException for a null or non-numeric id. Column indexes
			// follow the columns array, so reordering it changes which setter gets which value.
			featuredListItemDetailBean.setCampaignId(Integer.parseInt(cur.getString(0)));
			featuredListItemDetailBean.setBrandName(cur.getString(1));
			featuredListItemDetailBean.setAdvertisementTitle(cur.getString(2));
			featuredListItemDetailBean.setColor(cur.getString(3));
			featuredListItemDetailBean.setExpiryDate(cur.getString(4));
			featuredListItemDetailBean.setThumbnailImage(cur.getString(5));
			featuredListItemDetailBean.setPrice(cur.getString(6));
			featuredListItemDetailBean.setDealType(cur.getString(7));
			featuredList.add(featuredListItemDetailBean);
		}
		if (cur != null)
			cur.close();

		return featuredList;
		
	}
	
	/**
	 * 
	 * @param table
	 * @param contentValues
	 * @throws SQLException
	 */
	public void insert(String table, ContentValues contentValues)
			throws SQLException {
		// insert returns -1 on failure, and that result is discarded here.
		mDataBase.insert(table, null, contentValues);
	}

	/**
	 * 
	 * @param table
	 * @param whereClause
	 * @throws SQLException
	 */
	public void delete(String table, String whereClause) throws SQLException {
		// The whereClause has no bound arguments, so values must be inside it. A null clause
		// deletes every row.
		mDataBase.delete(table, whereClause, null);
	}

	/**
	 * 
	 * @param table_name
	 * @param values
	 * @param whereClause
	 */
	public void update(String table_name, ContentValues values,
			String whereClause) {
		// A null whereClause updates every row.
		mDataBase.update(table_name, values, whereClause, null);
	}

	/**
	 * 
	 * @param sql
	 */
	public void sqlCommand(String sql) {
		mDataBase.execSQL(sql);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public synchronized void close() {

		// The static handle is closed before the helper's own handle.
		if (mDataBase != null)
			mDataBase.close();

		super.close();

	}

}
