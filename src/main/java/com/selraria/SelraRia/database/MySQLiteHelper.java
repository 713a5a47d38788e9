/*
 * Subclasses SQLiteOpenHelper: the constructor names the database file and its version, and
 * Android calls onCreate when the file does not exist yet. onCreate runs one CREATE statement per
 * table, each taken from YallaDataBaseConstants.
 */
package com.selraria.SelraRia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selraria.SelraRia.constant.YallaDataBaseConstants;

/**
 * Opens the app's own database, which YallaDataSource reads and writes. It is a separate file
 * from the bundled SelraRiaDB of DataBaseManager, and every table is created on first open.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	/**
	 * The name of the database file in the app's data directory; a new name would open a new,
	 * empty database.
	 */
	private static final String DATABASE_NAME = "YallaDB";
	/**
	 * Android compares this with the version stored in the file and calls onUpgrade when it is
	 * raised; onUpgrade has no body here, so existing tables stay as they are.
	 */
	private static final int DATABASE_VERSION = 1;

	public MySQLiteHelper(Context context) {
		// A null CursorFactory makes queries return the default cursor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// SQLiteOpenHelper wraps onCreate in one transaction, so if any statement fails, no table
		// is kept and the next open tries again.
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_CITY);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_COUNTRY);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_LOCATION);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_ATTRACTION);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_CATEGORY);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_SUB_CATEGORY);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_VOUCHER_HISTORY);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_FEATURED_VOUCHERS);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_PREMIUM_VOUCHERS);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_FREE_VOUCHERS);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_ALL_VOUCHER_DETAILS);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_HOME_DELIVERY);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_SAVED_VOUCHERS);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_BRANCH);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_CAT_SUBCAT_MAPPING);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_USER);
		database.execSQL(YallaDataBaseConstants.CREATE_TABLE_REDEEM_OFFLINE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
}
