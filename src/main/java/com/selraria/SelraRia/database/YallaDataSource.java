/*
 * Wraps one SQLite database, opened through MySQLiteHelper, and moves rows for vouchers, branches,
 * users, places, categories and offline queues to and from bean objects. Callers must call open()
 * before any other method, because every query and write goes through the database field that
 * open() sets, and close() releases it through the helper. Voucher writes update AllVoucherDetails
 * by campaignId and fall back to an insert when no row changed, then delete and reinsert that
 * campaign's Branch rows. List tables such as FeaturedVouchers, FreeVouchers, PremiumVouchers,
 * SavedVouchers and VoucherHistory hold campaignId references that reads join to AllVoucherDetails
 * for display fields. Many reads pass column strings to Integer.parseInt, so a null or non-numeric
 * value throws NumberFormatException, which some methods catch and print and others let propagate.
 */
package com.selraria.SelraRia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selraria.SelraRia.bean.CategoryAndSubCategoryBean;
import com.selraria.SelraRia.bean.CountryAndCityBean;
import com.selraria.SelraRia.bean.HomeDeliveryBean.Item;
import com.selraria.SelraRia.bean.HomeDeliveryBean.ItemGroup;
import com.selraria.SelraRia.bean.OfflineVoucherBean;
import com.selraria.SelraRia.bean.PlannerExpandListVoucherBean;
import com.selraria.SelraRia.bean.PlannerLocationDetailBean;
import com.selraria.SelraRia.bean.PlannerLocationDetailBean.GoingToVisit;
import com.selraria.SelraRia.bean.PlannerLocationDetailBean.WillBeHere;
import com.selraria.SelraRia.bean.UserAccountDetailBean;
import com.selraria.SelraRia.bean.VoucherDetailsBean;
import com.selraria.SelraRia.bean.VoucherDetailsBean.Branch;
import com.selraria.SelraRia.bean.VoucherDetailsBean.Voucher;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance owns one helper. The database field stays null until open() runs, so any query made
 * before that throws NullPointerException.
 */
public class YallaDataSource {
	
	/**
	 * Set by open() and shared by every read and write below. It keeps pointing at the same object
	 * after close().
	 */
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private Context mContext;
	
	public YallaDataSource(Context context) {
		// Only the helper is built here. No database is opened or created until open() is called.
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		// getWritableDatabase creates or upgrades the database through the helper's callbacks on
		// first use, and throws if the file cannot be opened for writing.
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		// The helper closes the database it opened, so open() must be called again before this
		// instance is reused.
		dbHelper.close();
	}
	
	public void insert(String tableName, ContentValues values) throws SQLException {
		// SQLiteDatabase.insert reports conflicts and errors by returning -1 instead of throwing.
		// That row id is dropped here, so callers cannot see the outcome.
		database.insert(tableName, null, values);
	}
	
	public int update(String tableName, ContentValues values, String where) throws SQLException {
		// The where text is used as raw SQL with its values written inline. A null where updates
		// every row, and the return value is the number of rows changed.
		return database.update(tableName, values, where, null);
	}
	
	public int delete(String table_name, String strFilter){
		// With a null filter Android deletes every row but returns 0. Passing "1" as the filter
		// also deletes every row and returns the real count.
		return database.delete(table_name, strFilter, null);
	}
	
	// update and delete with the values of the where clause as arguments
	public int update(String tableName, ContentValues values, String where, String[] whereArgs) throws SQLException {
		// Each ? in where is bound in order to one entry of whereArgs, so the number of arguments
		// must match the number of placeholders.
		return database.update(tableName, values, where, whereArgs);
	}
	
	public int delete(String table_name, String strFilter, String[] whereArgs){
		// Same placeholder rule as the update above: each ? in strFilter takes the next entry of
		// whereArgs.
		return database.delete(table_name, strFilter, whereArgs);
	}
	
	
	/**
	 * 
	 * @param vDetailObj
	 * @param userId
	 * @return boolean
	 * 
	 * Check for not add voucher in redeemOffline table when user already redeem voucher before.
	 */
	public boolean checkForOnlineRedeem(VoucherDetailsBean.Voucher vDetailObj, String userId){

		// The campaignId is concatenated into the SQL, while voucherId and userId are bound as ?
		// arguments in that order.
		String MY_QUERY = "select * from RedeemOffline where campaignId=" + vDetailObj.getCampaignId() + " and voucherId=? and userId=? ";
		
		Cursor cursor = database.rawQuery(MY_QUERY, new String[] { String.valueOf(vDetailObj.getVoucherId()), String.valueOf(userId) });
		// Once moveToFirst succeeds the count is at least 1, so the first pass returns true. The
		// loop never reaches a second row.
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getCount() > 0) {
					cursor.close();
					return true;
				}
			} while (cursor.moveToNext());
		}
		// Reached only when RedeemOffline has no row for this campaign, voucher and user.
		cursor.close();
		return false;
	}
	
	/**
	 * tableName is inlined, so it must be a table with campaignId, userId, cityId, priority and
	 * isNew columns. Results come back in ascending priority order, and display fields are taken
	 * from AllVoucherDetails.
	 */
	public List<VoucherDetailsBean.Voucher> getFeaturedListFromDB(String tableName, int userId, int cityId) {
		
		List<VoucherDetailsBean.Voucher> vouchersList = new ArrayList<VoucherDetailsBean.Voucher>();
		
		// LEFT JOIN keeps rows of the list table that have no AllVoucherDetails match, with every
		// b column null. The null check on column 0 drops those rows.
		String MY_QUERY = "SELECT b.campaignId,b.brandName,b.adTitle,b.adDescription,b.color,b.thumbnail,b.website,b.facebookUrl,b.twitterUrl,b.voucherId,b.dealExpiry,a.isNew,b.dealType,b.distance FROM " + tableName + " a LEFT JOIN AllVoucherDetails b ON a.campaignId=b.campaignId where a.userId=" + userId + " and a.cityId=" + cityId + " order by a.priority ASC ";
		
		Cursor cursor = database.rawQuery(MY_QUERY, null);
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(0) != null) {
					Voucher voucherObj = new Voucher();
					voucherObj.setCampaignId(Integer.parseInt(cursor.getString(0)));
					voucherObj.setBrandName(cursor.getString(1));
					voucherObj.setAdTitle(cursor.getString(2));
					voucherObj.setAdDescription(cursor.getString(3));
					voucherObj.setColor(cursor.getString(4));
					voucherObj.setThumbnail(cursor.getString(5));
					voucherObj.setWebsite(cursor.getString(6));
					voucherObj.setFacebookURL(cursor.getString(7));
					voucherObj.setTwitterURL(cursor.getString(8));
					voucherObj.setVoucherId(cursor.getString(9));
					voucherObj.setVoucherExpiry(cursor.getString(10));
					// isNew comes from the list table (alias a), not from AllVoucherDetails. A
					// null value here throws NumberFormatException out of this method.
					voucherObj.setIsNew(Integer.parseInt(cursor.getString(11)));
					voucherObj.setDealType(cursor.getString(12));
					voucherObj.setDistance(cursor.getString(13));
					vouchersList.add(voucherObj);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return vouchersList;
	}

	/**
	 * Reads one campaign's detail row and then all of its Branch rows. The branches are appended
	 * to the same Voucher object that is returned.
	 */
	public Voucher getFeaturedVoucherCompleteDetailFromDB(int campaignId) {
		
		// This default object is returned as it is, with only branches added, when
		// AllVoucherDetails has no row for campaignId.
		Voucher voucherObj = new VoucherDetailsBean.Voucher();
		
		//Get voucher details
		String MY_QUERY = "SELECT b.brandName,b.adTitle,b.adDescription,b.color,b.thumbnailDetail,b.website,b.facebookUrl,b.twitterUrl,b.voucherId,b.dealExpiry,b.dealType,b.price,b.visualRedemption,b.reservationByWebsite,b.distance,b.vouchersRedeemed,b.userFrequency,b.thumbnail FROM AllVoucherDetails b where b.campaignId=" + campaignId + " ";
		Cursor cursor = database.rawQuery(MY_QUERY, null);
		if (cursor.moveToFirst()) {
			do {
				// A new object is built for each row, so if several rows shared a campaignId only
				// the last one would be kept.
				voucherObj = new Voucher();
				voucherObj.setBrandName(cursor.getString(0));
				voucherObj.setAdTitle(cursor.getString(1));
				voucherObj.setAdDescription(cursor.getString(2));
				voucherObj.setColor(cursor.getString(3));
				voucherObj.setThumbnailDetails(cursor.getString(4));
				voucherObj.setWebsite(cursor.getString(5));
				voucherObj.setFacebookURL(cursor.getString(6));
				voucherObj.setTwitterURL(cursor.getString(7));
				voucherObj.setVoucherId(cursor.getString(8));
				voucherObj.setVoucherExpiry(cursor.getString(9));
				voucherObj.setDealType(cursor.getString(10));
				voucherObj.setPrice(cursor.getString(11));
				// visualRedemption, vouchersRedeemed and userFrequency must hold numeric text. A
				// null in any of them throws NumberFormatException, and this method has no catch.
				voucherObj.setVisualRedemption(Integer.parseInt(cursor.getString(12)));
				voucherObj.setRedemptionByWebsite(cursor.getString(13));
				voucherObj.setDistance(cursor.getString(14));
				voucherObj.setVouchersRedeemed(Integer.parseInt(cursor.getString(15)));
				voucherObj.setUserFrequency(Integer.parseInt(cursor.getString(16)));
				voucherObj.setThumbnail(cursor.getString(17));
				// The campaignId is not among the selected columns, so it is copied from the
				// parameter.
				voucherObj.setCampaignId(campaignId);
			} while (cursor.moveToNext());
		
		}
		cursor.close();
		
		//Get reservation options and branches
		String MY_QUERY1 = "select b.branchId,b.branchName,b.branchPhone,b.branchEmail,b.latitude,b.longitude,b.reservationByPhone,b.reservationByEmail,b.redeemCode from Branch b  where b.campaignId=" + campaignId;
		Cursor cursor1 = database.rawQuery(MY_QUERY1, null);
		// Logs the number of branch rows at error level under the tag "Count".
		Log.e("Count", ""+cursor1.getCount());
		if (cursor1.moveToFirst()) {
			do {
				// Rows with a null branchId are skipped instead of being parsed.
				if (cursor1.getString(0) != null) {
					VoucherDetailsBean.Branch branchObj = new VoucherDetailsBean.Branch();
					branchObj.setBranchId(Integer.parseInt(cursor1.getString(0)));
					branchObj.setBranchName(cursor1.getString(1));
					branchObj.setBranchPhone(cursor1.getString(2));
					branchObj.setBranchEmail(cursor1.getString(3));
					// Stored coordinates carry a leading character that is stripped here
					String lat = cursor1.getString(4).substring(1);
					String longi = cursor1.getString(5).substring(1);
					branchObj.setBranchLatitude(lat);
					branchObj.setBranchLongitude(longi);
					branchObj.setRedemptionByPhone(Integer.parseInt(cursor1.getString(6)));
					branchObj.setRedemptionByEmail(Integer.parseInt(cursor1.getString(7)));
					branchObj.setRedemptionByStaffCode(cursor1.getString(8));
					// The branch is added to whichever Voucher object is current. When no detail
					// row was found, that is the default object created at the top.
					voucherObj.getBranchList().add(branchObj);
				}
			} while (cursor1.moveToNext());
		}
		cursor1.close();
		
		return voucherObj;
	}

	
	/**
	 * Fills four lists: country objects and country names, then city objects and city names. Each
	 * pair of lists shares the same index order, so a spinner position can be mapped back to an
	 * id.
	 */
	public CountryAndCityBean getCountriesAndCitiesFromDB() {
		
		CountryAndCityBean countyAndCityBeanObj = new CountryAndCityBean();
		
		String[] countryColumn = { "countryId",
				"countryName" };

		Cursor cursor = database.query(
				"Country", countryColumn, null,
				null, null, null, null);
		
		// A new cursor starts before the first row, so moveToNext alone visits every row. The null
		// check means no rows are read if the query returns no cursor.
		while (cursor != null && cursor.moveToNext()) {
			CountryAndCityBean.Country countryObj = new CountryAndCityBean.Country();
			countryObj.setCountryId(Integer.parseInt(cursor.getString(0)));
			countryObj.setCountryName(cursor.getString(1));
			countyAndCityBeanObj.getCountryList().add(countryObj);
			countyAndCityBeanObj.getCountryNames().add(cursor.getString(1));
		}
		cursor.close();
		
		
		String[] cityColumn = { "cityId",
				"cityName" };

		Cursor cursor1 = database.query(
				"City", cityColumn, null, null,
				null, null, null);
		
		// Cities are loaded from the whole City table, with no filter by country.
		while (cursor1 != null && cursor1.moveToNext()) {
			CountryAndCityBean.City cityObj = new CountryAndCityBean.City();
			cityObj.setCityId(Integer.parseInt(cursor1.getString(0)));
			cityObj.setCityName(cursor1.getString(1));
			countyAndCityBeanObj.getCityList().add(cityObj);
			countyAndCityBeanObj.getCityNames().add(cursor1.getString(1));
		}
		cursor.close();
		cursor1.close();
		
		return countyAndCityBeanObj;
	}


	/**
	 * The object list and the name list are filled in the same order, so index i in one matches
	 * index i in the other.
	 */
	public CategoryAndSubCategoryBean getAllCategoriesFromDB() {
		
		CategoryAndSubCategoryBean categoryAndSubCategoryBeanObj = new CategoryAndSubCategoryBean();
		
		String[] catColumn = { "categoryId", "categoryName" };
		Cursor cursor = database.query("Category", catColumn, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				CategoryAndSubCategoryBean.Category catObj = new CategoryAndSubCategoryBean.Category();
				catObj.setCategoryId(Integer.parseInt(cursor.getString(0)));
				catObj.setCategoryName(cursor.getString(1));
				categoryAndSubCategoryBeanObj.getCategoryList().add(catObj);
				categoryAndSubCategoryBeanObj.getCategoryListNames().add(cursor.getString(1));
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return categoryAndSubCategoryBeanObj;
	}
	
	
	
	/**
	 * The categoryId is not read from the row. It is copied from the parameter into each
	 * SubCategory object.
	 */
	public CategoryAndSubCategoryBean getSubCategoriesForCategoryFromDB(int categoryId) {
		
		CategoryAndSubCategoryBean categoryAndSubCategoryBeanObj = new CategoryAndSubCategoryBean();
		
		String[] subCatColumn = { "subCategoryId", "subCategoryName" };
		// The id is concatenated into the selection, so no selection arguments are needed.
		Cursor cursor = database.query("SubCategory", subCatColumn, "categoryId=" + categoryId, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				CategoryAndSubCategoryBean.SubCategory subCatObj = new CategoryAndSubCategoryBean.SubCategory();
				subCatObj.setCategoryId(categoryId);
				subCatObj.setSubCategoryId(Integer.parseInt(cursor.getString(0)));
				subCatObj.setSubCategoryName(cursor.getString(1));
				categoryAndSubCategoryBeanObj.getSubCategoryList().add(subCatObj);
				categoryAndSubCategoryBeanObj.getSubCategoryListNames().add(cursor.getString(1));
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return categoryAndSubCategoryBeanObj;
	}




	/**
	 * Builds two lists for one city: attractions from the Attraction table and locations from the
	 * Location table.
	 */
	public PlannerLocationDetailBean getAttractionAndLocationDetailsFromDB(int cityId) {
		
		PlannerLocationDetailBean plannerObj = new PlannerLocationDetailBean();
		
		//Attraction
		String[] attractionColumns = { "attractionId",	"attractionName" };
		Cursor cursor = database.query("Attraction", attractionColumns, "cityId=" + cityId, null, null, null, null);
		// The loop condition makes an empty table produce an empty list rather than an error.
		while (cursor != null && cursor.moveToNext()) {
			GoingToVisit goingToVisitObj = new GoingToVisit();
			goingToVisitObj.setAttractionId(Integer.parseInt(cursor.getString(0)));
			goingToVisitObj.setAttraction(cursor.getString(1));
			plannerObj.getGoingToVisitList().add(goingToVisitObj);
		}
		cursor.close();
		
		
		//location
		String[] locColumns = { "locationId", "locationName" };
		Cursor cursor1 = database.query("Location", locColumns, "cityId=" + cityId, null, null, null, null);
		while (cursor1 != null && cursor1.moveToNext()) {
			WillBeHere willBeHereObj = new WillBeHere();
			willBeHereObj.setLocationId(Integer.parseInt(cursor1.getString(0)));
			willBeHereObj.setLocation(cursor1.getString(1));
			plannerObj.getWillBeHereList().add(willBeHereObj);
		}
		cursor.close();
		cursor1.close();
		
		return plannerObj;
	}

	/**
	 * Upserts the user row keyed by userId. It updates first and inserts only when no existing row
	 * was changed.
	 */
	public void saveUserDetailsToDB(UserAccountDetailBean userBeanObj) {
		
		ContentValues values1 = new ContentValues();
		String strFilter = "userId=" + userBeanObj.getUserId();
		values1.put("userId", userBeanObj.getUserId());
		values1.put("Name", userBeanObj.getUserName());
		values1.put("Mobile", userBeanObj.getUserMobileNumber());
		// only a salted hash of the password is kept on the device
		values1.put("Password", YallaUtilityMethods.hashPassword(userBeanObj.getUserPassword()));
		values1.put("Email", userBeanObj.getUserEmail());
		values1.put("Gender", userBeanObj.getUserGender());
		values1.put("DOB", userBeanObj.getUserDOB());
		values1.put("countryId", userBeanObj.getUserCountryId());
		values1.put("profileCityId", userBeanObj.getUserProfileCityId());
		// Because the filter uses userId, the update changes zero rows when that user has never
		// been saved.
		int noOfRowsAffected = database.update("User", values1, strFilter, null);
		if (noOfRowsAffected == 0) {
			// cityId is seeded from the profile city only on first insert. Later saves leave the
			// stored cityId as it is.
			values1.put("cityId", userBeanObj.getUserProfileCityId());
			database.insert("User", null, values1);
		}
	}


	/**
	 * Returns an empty bean when no row matches. If several rows matched, the last one read would
	 * win.
	 */
	public UserAccountDetailBean getUserDetailsFromDB(int userId) {
		
		UserAccountDetailBean userBeanObj = new UserAccountDetailBean();
		
		// The column order here fixes the cursor indexes 0 to 9 used below.
		String[] userColumns = { "userId", "Name", "Email", "Password", "Mobile", "cityId", "countryId", "DOB", "Gender", "profileCityId" };
		Cursor cursor = database.query("User", userColumns, "userId=" + userId, null, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			userBeanObj.setUserId(cursor.getString(0));
			userBeanObj.setUserName(cursor.getString(1));
			userBeanObj.setUserEmail(cursor.getString(2));
			// The stored Password column holds the value that saveUserDetailsToDB hashed, so this
			// field gets that stored value, not what the user typed.
			userBeanObj.setUserPassword(cursor.getString(3));
			userBeanObj.setUserMobileNumber(cursor.getString(4));
			userBeanObj.setUserCityId(cursor.getString(5));
			userBeanObj.setUserCountryId(cursor.getString(6));
			userBeanObj.setUserDOB(cursor.getString(7));
			userBeanObj.setUserGender(cursor.getString(8));
			userBeanObj.setUserProfileCityId(cursor.getString(9));			
		}
		cursor.close();
		return userBeanObj;
	}


	/**
	 * Save new vouchers to AllVoucherDetails and Branch tables
	 */
	public void insertNewVouchersToDB(List<Voucher> voucherListObj) {
		
		// Each voucher is handled on its own: its detail row is upserted, then its branches are
		// replaced.
		for (int i = 0; i < voucherListObj.size(); i++) {
			ContentValues values = new ContentValues();
			
			values.put("brandName", voucherListObj.get(i).getBrandName());
			values.put("adTitle", voucherListObj.get(i).getAdTitle());
			values.put("adDescription", voucherListObj.get(i).getAdDescription());
			values.put("userFrequency", voucherListObj.get(i).getUserFrequency());
			values.put("thumbnail", voucherListObj.get(i).getThumbnail());
			values.put("thumbnailDetail", voucherListObj.get(i).getThumbnailDetails());
			values.put("color", voucherListObj.get(i).getColor());
			values.put("website", voucherListObj.get(i).getWebsite());
			values.put("facebookUrl", voucherListObj.get(i).getFacebookURL());
			values.put("twitterUrl", voucherListObj.get(i).getTwitterURL());
			// Distance is written only when it is non-empty. On an update this keeps the distance
			// already stored for that campaign.
			if(voucherListObj.get(i).getDistance() != null && !voucherListObj.get(i).getDistance().equals("")){
				values.put("distance", voucherListObj.get(i).getDistance());
			}
			// The voucherId "0000" is not written, which leaves the stored voucherId unchanged on
			// an update. A null voucherId throws NullPointerException here.
			if(!voucherListObj.get(i).getVoucherId().equals("0000")){
				values.put("voucherId", voucherListObj.get(i).getVoucherId());
			}
			// The names cross over. The dealExpiry column gets getVoucherExpiry, which the read
			// methods load back with setVoucherExpiry, while the voucherExpiry column below gets
			// getDealExpiry, which checkForExpiredVoucher tests.
			values.put("dealExpiry", voucherListObj.get(i).getVoucherExpiry());
			values.put("voucher_citiyIds", voucherListObj.get(i).getCityId());
			values.put("dealType", voucherListObj.get(i).getDealType());
			values.put("price", voucherListObj.get(i).getPrice());
			values.put("visualRedemption", voucherListObj.get(i).getVisualRedemption());
			values.put("reservationByWebsite", voucherListObj.get(i).getRedemptionByWebsite());
			values.put("voucherExpiry", voucherListObj.get(i).getDealExpiry());
			values.put("vouchersBought", voucherListObj.get(i).getVouchersBought());
			values.put("vouchersRedeemed", voucherListObj.get(i).getVouchersRedeemed());
			// Update first and insert only when nothing changed. campaignId is added to the values
			// only for the insert, because on the update it is already the filter.
			int noOfRowsAffected = database.update("AllVoucherDetails", values, "campaignId=" + voucherListObj.get(i).getCampaignId(), null);
			if (noOfRowsAffected == 0) {
				values.put("campaignId", voucherListObj.get(i).getCampaignId());
				database.insert("AllVoucherDetails", null, values);
			}
			
			// All of this campaign's Branch rows are deleted before the current list is inserted.
			// Branches dropped upstream disappear, and running the method again does not duplicate
			// rows.
			deleteVoucherBranches(voucherListObj.get(i).getCampaignId());
			for (Branch branch : voucherListObj.get(i).getBranchList()) {
				ContentValues values1 = new ContentValues();
				values1.put("branchId", branch.getBranchId());
				values1.put("campaignId", voucherListObj.get(i).getCampaignId());
				values1.put("branchName", branch.getBranchName());
				values1.put("branchAddress", branch.getBranchAddress());
				values1.put("branchPhone", branch.getBranchPhone());
				values1.put("branchEmail", branch.getBranchEmail());
				values1.put("latitude", branch.getBranchLatitude());
				values1.put("longitude", branch.getBranchLongitude());
				values1.put("reservationByPhone", branch.getRedemptionByPhone());
				values1.put("reservationByEmail", branch.getRedemptionByEmail());
				values1.put("redeemCode", branch.getRedemptionByStaffCode());
				database.insert("Branch", null, values1);
			}	
		}
	}

	
	/**
	 * Update existing vouchers in AllVoucherDetails and replace their rows in the Branch table
	 * @param relatedVoucherList
	 */
	public void updateExistingVouchersToDB(List<Voucher> relatedVoucherList) {
		
		// Unlike insertNewVouchersToDB, there is no insert fallback and no distance column. A
		// campaign missing from AllVoucherDetails gets no detail row, but its Branch rows are
		// still replaced.
		for (int i = 0; i < relatedVoucherList.size(); i++) {
			ContentValues values = new ContentValues();
			String strFilter = "campaignId=" + relatedVoucherList.get(i).getCampaignId();
			
			values.put("brandName", relatedVoucherList.get(i).getBrandName());
			values.put("adTitle", relatedVoucherList.get(i).getAdTitle());
			values.put("adDescription", relatedVoucherList.get(i).getAdDescription());
			values.put("userFrequency", relatedVoucherList.get(i).getUserFrequency());
			values.put("thumbnail", relatedVoucherList.get(i).getThumbnail());
			values.put("thumbnailDetail", relatedVoucherList.get(i).getThumbnailDetails());
			values.put("color", relatedVoucherList.get(i).getColor());
			values.put("website", relatedVoucherList.get(i).getWebsite());
			values.put("facebookUrl", relatedVoucherList.get(i).getFacebookURL());
			values.put("twitterUrl", relatedVoucherList.get(i).getTwitterURL());
			// Keeps the same "0000" rule as the insert path, so a stored voucherId is never
			// overwritten with that value.
			if(!relatedVoucherList.get(i).getVoucherId().equals("0000")){
				values.put("voucherId", relatedVoucherList.get(i).getVoucherId());
			}
			values.put("dealExpiry", relatedVoucherList.get(i).getVoucherExpiry());
			values.put("voucher_citiyIds", relatedVoucherList.get(i).getCityId());
			values.put("dealType", relatedVoucherList.get(i).getDealType());
			values.put("price", relatedVoucherList.get(i).getPrice());
			values.put("visualRedemption", relatedVoucherList.get(i).getVisualRedemption());
			values.put("reservationByWebsite", relatedVoucherList.get(i).getRedemptionByWebsite());
			values.put("voucherExpiry", relatedVoucherList.get(i).getDealExpiry());
			values.put("vouchersBought", relatedVoucherList.get(i).getVouchersBought());
			values.put("vouchersRedeemed", relatedVoucherList.get(i).getVouchersRedeemed());
			database.update("AllVoucherDetails", values, strFilter, null);
			
			// Delete then reinsert, as in insertNewVouchersToDB, so the Branch table holds exactly
			// the branches in this list for each campaign.
			deleteVoucherBranches(relatedVoucherList.get(i).getCampaignId());
			for (Branch branch : relatedVoucherList.get(i).getBranchList()) {
				ContentValues values1 = new ContentValues();
				values1.put("branchId", branch.getBranchId());
				values1.put("campaignId", relatedVoucherList.get(i).getCampaignId());
				values1.put("branchName", branch.getBranchName());
				values1.put("branchAddress", branch.getBranchAddress());
				values1.put("branchPhone", branch.getBranchPhone());
				values1.put("branchEmail", branch.getBranchEmail());
				values1.put("latitude", branch.getBranchLatitude());
				values1.put("longitude", branch.getBranchLongitude());
				values1.put("reservationByPhone", branch.getRedemptionByPhone());
				values1.put("reservationByEmail", branch.getRedemptionByEmail());
				values1.put("redeemCode", branch.getRedemptionByStaffCode());
				database.insert("Branch", null, values1);
			}
		}
	}


	/**
	 * Removes this user's references to each campaign from the three list tables.
	 * AllVoucherDetails, Branch and SavedVouchers rows are left in place.
	 */
	public void deleteCompleteVoucherDetailFromDB(List<Voucher> voucherList, String userId) {
		for (Voucher voucherObj : voucherList) {
			// userId must be numeric text. Integer.parseInt throws NumberFormatException on the
			// first voucher otherwise, before any delete runs.
			String strFilter = "campaignId=" + voucherObj.getCampaignId() +  " and userId=" + Integer.parseInt(userId);
			database.delete("FeaturedVouchers", strFilter, null);
			database.delete("FreeVouchers", strFilter, null);
			database.delete("PremiumVouchers", strFilter, null);
		}
	}

	
	/**
	 * Used by both voucher write paths to clear one campaign's branches before they are
	 * reinserted. Returns the number of rows removed.
	 */
	private int deleteVoucherBranches(int campaignId) {
		String table_name = "Branch";
		String strFilter = "campaignId=" + campaignId + " ";
		return database.delete(table_name, strFilter, null);
	}
	
	/**
	 * Clears every category and subcategory mapping row for the campaign and returns how many were
	 * removed.
	 */
	public int deleteVoucherCatAndSubCatFromDB(int campaignId) {
		String table_name = "CatSubCatMapping";
		String strFilter = "campaignId=" + campaignId + " ";
		return database.delete(table_name, strFilter, null);
	}

	/**
	 * Looks up a stored user by email, bound as a ? argument. On a match it writes that userId to
	 * shared preferences as a side effect and returns true.
	 */
	public boolean checkUserLoginCredentials(Context context, String userEmail){
		boolean isUserAlreadyLoggedIn = false;
		String MY_QUERY = "select userId from User where Email=? ";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(MY_QUERY, new String[] { String.valueOf(userEmail) });
			// Only the first matching row is read, even when several users share the email.
			if (cursor.moveToFirst()) {
				String userId = cursor.getString(0);
				if (userId != null && !userId.equals("")) {
					// A non-numeric userId makes parseInt throw. The catch below prints it, and
					// the method returns false without saving anything.
					YallaSharedPreferenceUtils.setRegisteredUserId(context, Integer.parseInt(cursor.getString(0)));
					isUserAlreadyLoggedIn = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		
		return isUserAlreadyLoggedIn;
	}

	/**
	 * Returns full vouchers for one category in a city from the user's FreeVouchers references, in
	 * two steps: collect distinct campaignId and isNew pairs, then load details for each pair.
	 */
	public List<Voucher> getFreeVoucherListForCategoryFromDB(int categoryId, int selectedSubCategoryId, int userId, int selectedCityId) {
		List<Voucher> freeVoucherObjList = new ArrayList<Voucher>();
		List<String> campaignIdList = new ArrayList<String>();
		
		String MY_QUERY = "select distinct a.campaignId,a.isNew from FreeVouchers a left join CatSubCatMapping b on a.campaignId=b.campaignId where categoryId=" + categoryId + " and a.userId=" + userId + " and cityId=" + selectedCityId;
		
		// A subcategory id of 0 means no subcategory filter, so vouchers in every subcategory of
		// the category are returned.
		if(selectedSubCategoryId!=0){
			MY_QUERY = MY_QUERY + " and subCategoryId=" + selectedSubCategoryId;
		}
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(MY_QUERY, null);
			if (cursor.moveToFirst()) {
				do {
					// Each pair is packed as "campaignId~isNew", for example "42~1", and
					// getVoucherListForCampaignIdFromDB splits it back apart. DISTINCT removes
					// repeats caused by one campaign having several mapping rows.
					campaignIdList.add(cursor.getString(0)+"~"+cursor.getString(1));
				} while (cursor.moveToNext());
				
				if(campaignIdList.size()>0){
					freeVoucherObjList = getVoucherListForCampaignIdFromDB(campaignIdList);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return freeVoucherObjList;
	}

	/**
	 * Expired references are purged from SavedVouchers first, so the list that follows shows only
	 * unexpired saves.
	 */
	public List<Voucher> getAllSavedVouchersFromDB(int userId, int cityId) {
		
		checkForExpiredVoucher("SavedVouchers");
		
		List<Voucher> savedVoucherObjList = new ArrayList<VoucherDetailsBean.Voucher>();
		
		// Unlike the other lists, voucherId and cityId come from the SavedVouchers row (alias a),
		// so the values saved for this user are shown.
		String MY_QUERY = "select b.campaignId,b.brandName,b.adTitle,b.adDescription,b.color,b.thumbnail,b.dealExpiry,b.dealType,a.voucherId,a.isSavedOffline,a.cityId,b.distance from SavedVouchers a left join AllVoucherDetails b on a.campaignId=b.campaignId where a.userId=" + userId;
		
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(MY_QUERY, null);
			if (cursor.moveToFirst()) {
				do {
					Voucher voucherObj = new Voucher();
					// A saved row with no matching AllVoucherDetails row yields a null campaignId,
					// and parseInt throws. The catch stops the loop, and the vouchers read so far
					// are returned.
					voucherObj.setCampaignId(Integer.parseInt(cursor.getString(0)));
					voucherObj.setBrandName(cursor.getString(1));
					voucherObj.setAdTitle(cursor.getString(2));
					voucherObj.setAdDescription(cursor.getString(3));
					voucherObj.setColor(cursor.getString(4));
					voucherObj.setThumbnail(cursor.getString(5));
					voucherObj.setVoucherExpiry(cursor.getString(6));
					voucherObj.setDealType(cursor.getString(7));
					voucherObj.setVoucherId(cursor.getString(8));
					voucherObj.setIsSavedOffline(Integer.parseInt(cursor.getString(9)));
					voucherObj.setCityId(cursor.getString(10));
					voucherObj.setDistance(cursor.getString(11));
					savedVoucherObjList.add(voucherObj);
					
				} while (cursor.moveToNext());
				
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return savedVoucherObjList;
	}
	
	/**
	 * Reads the user's redeemed vouchers from VoucherHistory, joining display fields from
	 * AllVoucherDetails. The redeem date is taken from the history row.
	 */
	public List<Voucher> getAllHistoryVouchersFromDB(int userId, int cityId) {
		
		List<Voucher> savedVoucherObjList = new ArrayList<VoucherDetailsBean.Voucher>();
		
		String MY_QUERY = "select b.campaignId,b.brandName,b.adTitle,b.adDescription,b.color,b.thumbnail,b.dealExpiry,b.dealType,a.voucherId,a.redeemDate from VoucherHistory a left join AllVoucherDetails b on a.campaignId=b.campaignId where userId=" + userId + " ";
		
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(MY_QUERY, null);
			if (cursor.moveToFirst()) {
				do {
					Voucher voucherObj = new Voucher();
					voucherObj.setCampaignId(Integer.parseInt(cursor.getString(0)));
					voucherObj.setBrandName(cursor.getString(1));
					voucherObj.setAdTitle(cursor.getString(2));
					voucherObj.setAdDescription(cursor.getString(3));
					voucherObj.setColor(cursor.getString(4));
					voucherObj.setThumbnail(cursor.getString(5));
					voucherObj.setVoucherExpiry(cursor.getString(6));
					voucherObj.setDealType(cursor.getString(7));
					voucherObj.setVoucherId(cursor.getString(8));
					voucherObj.setRedeemDate(cursor.getString(9));
					// History entries carry no city, so an empty string is set instead of leaving
					// the field unset.
					voucherObj.setCityId("");
					savedVoucherObjList.add(voucherObj);
					
				} while (cursor.moveToNext());
				
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return savedVoucherObjList;
	}
	
	/**
	 * Works the same way as the free-voucher lookup, but reads references from PremiumVouchers.
	 */
	public List<Voucher> getPremiumVoucherListForCategoryFromDB(int categoryId, int selectedSubCategoryId, int userId, int selectedCityId) {
		List<Voucher> freeVoucherObjList = new ArrayList<Voucher>();
		List<String> campaignIdList = new ArrayList<String>();
		
		String MY_QUERY = "select distinct a.campaignId,a.isNew from PremiumVouchers a left join CatSubCatMapping b on a.campaignId=b.campaignId where categoryId=" + categoryId + " and a.userId=" + userId + " and cityId=" + selectedCityId;
		
		// As in the free list, 0 turns off the subcategory filter.
		if(selectedSubCategoryId!=0){
			MY_QUERY = MY_QUERY + " and subCategoryId=" + selectedSubCategoryId;
		}
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(MY_QUERY, null);
			if (cursor.moveToFirst()) {
				do {
					campaignIdList.add(cursor.getString(0)+"~"+cursor.getString(1));
				} while (cursor.moveToNext());
				
				if(campaignIdList.size()>0){
					freeVoucherObjList = getVoucherListForCampaignIdFromDB(campaignIdList);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return freeVoucherObjList;
	}
	
	/**
	 * Get complete Voucher List for campaignId
	 * @param campaignIdList entries of the form "campaignId~isNew"
	 */
	private List<Voucher> getVoucherListForCampaignIdFromDB(List<String> campaignIdList){
		List<Voucher> vouchersList = new ArrayList<Voucher>();
		try {
			for(int i=0; i<campaignIdList.size(); i++){
				// The text before "~" is the campaignId. For "42~1" the query filters on
				// campaignId 42.
				String MY_QUERY = "select b.campaignId,b.brandName,b.adTitle,b.adDescription,b.color,b.thumbnail,b.website,b.facebookUrl,b.twitterUrl,b.voucherId,b.dealExpiry,b.dealType,b.distance,b.vouchersRedeemed from AllVoucherDetails b where campaignId =" + Integer.parseInt(campaignIdList.get(i).split("~")[0]);
				Cursor cursor = database.rawQuery(MY_QUERY, null);
				if (cursor.moveToFirst()) {
					do {
						Voucher voucherObj = new Voucher();
						voucherObj.setCampaignId(Integer.parseInt(cursor.getString(0)));
						voucherObj.setBrandName(cursor.getString(1));
						voucherObj.setAdTitle(cursor.getString(2));
						voucherObj.setAdDescription(cursor.getString(3));
						voucherObj.setColor(cursor.getString(4));
						voucherObj.setThumbnail(cursor.getString(5));
						voucherObj.setWebsite(cursor.getString(6));
						voucherObj.setFacebookURL(cursor.getString(7));
						voucherObj.setTwitterURL(cursor.getString(8));
						voucherObj.setVoucherId(cursor.getString(9));
						voucherObj.setVoucherExpiry(cursor.getString(10));
						voucherObj.setDealType(cursor.getString(11));
						voucherObj.setDistance(cursor.getString(12));
						voucherObj.setVouchersRedeemed(Integer.parseInt(cursor.getString(13)));
						// isNew comes from the text after "~" and not from AllVoucherDetails. For
						// "42~1" the voucher gets isNew 1.
						voucherObj.setIsNew(Integer.parseInt(campaignIdList.get(i).split("~")[1]));
						vouchersList.add(voucherObj);
					} while (cursor.moveToNext());
					
				}
				cursor.close();
			}
			return vouchersList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vouchersList;
	}
	

	
	/**
	 * Returns null when the branch is not stored for this campaign. When it is found, only the
	 * email, phone and the two reservation flags are filled.
	 */
	public VoucherDetailsBean.Branch getRedeemOptionsForVoucherAndItsBranch(int campaignId, int branchId) {
		
		VoucherDetailsBean.Branch branchObj = null;
		
		try {
			String MY_QUERY = "select * from Branch where branchId=" + branchId + " and campaignId=" + campaignId + " ";
			Cursor cursor = database.rawQuery(MY_QUERY, null);
			if (cursor.moveToFirst()) {
				do {
					branchObj = new VoucherDetailsBean.Branch();
					// Because of select *, columns are found by name with getColumnIndex instead
					// of by position.
					branchObj.setBranchEmail(cursor.getString(cursor.getColumnIndex("branchEmail")));
					branchObj.setBranchPhone(cursor.getString(cursor.getColumnIndex("branchPhone")));
					branchObj.setRedemptionByEmail(Integer.parseInt(cursor.getString(cursor.getColumnIndex("reservationByEmail"))));
					branchObj.setRedemptionByPhone(Integer.parseInt(cursor.getString(cursor.getColumnIndex("reservationByPhone"))));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return branchObj;
	}

	/**
	 * Set isNew Status False after user is visited their corresponding list
	 * @param userId
	 * @param flagValue
	 */
	public void setNewStatusToFalse(int userId, int flagValue) {
		try {
			ContentValues values = new ContentValues();
			values.put("isNew", 0);
			String strFilter = "userId=" + userId;

			if(flagValue==1){
			database.update("FeaturedVouchers", values,
					strFilter, null);
			} else if(flagValue==2){
				database.update("FreeVouchers", values, strFilter, null);
			} else if(flagValue==3){
				database.update("PremiumVouchers", values, strFilter, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns eight lists in fixed slot order: breakfast, coffee, lunch, shopping, dinner, drinks,
	 * dancing, other. Callers can index the result by that slot.
	 */
	public List<List<Voucher>> getExpandablePlannerVoucherListForCampaignIdFromDB(PlannerExpandListVoucherBean plannerObject) {
		List<List<Voucher>> finalList = new ArrayList<List<Voucher>>();
		try {
			for(int i=0; i<8; i++){
				List<Voucher> list = null;
				switch (i) {
				case 0:
					list = plannerObject.getBreakfastVouchersList();
					break;
				case 1:
					list = plannerObject.getCoffeeVouchersList();
					break;
				case 2:
					list = plannerObject.getLunchVouchersList();
					break;
				case 3:
					list = plannerObject.getShoppingVouchersList();
					break;
				case 4:
					list = plannerObject.getDinnerVouchersList();
					break;
				case 5:
					list = plannerObject.getDrinksVouchersList();
					break;
				case 6:
					list = plannerObject.getDancingVouchersList();
					break;
				case 7:
					list = plannerObject.getOtherVouchersList();
					break;

				default:
					break;
				}
				
				List<Voucher> vList = new ArrayList<Voucher>();
				// Only the campaignId of each input voucher is used. A null slot list throws
				// NullPointerException, which the catch prints, and the result then has fewer than
				// eight lists.
				for(int j=0; j<list.size(); j++) {
					String MY_QUERY = "select b.campaignId,b.brandName,b.adTitle,b.adDescription,b.color,b.thumbnail,b.website,b.facebookUrl,b.twitterUrl,b.voucherId,b.dealExpiry,b.distance from AllVoucherDetails b where campaignId =" + list.get(j).getCampaignId();
					Cursor cursor = database.rawQuery(MY_QUERY, null);
					// A campaign missing from AllVoucherDetails adds nothing, so a slot's output
					// list can be shorter than its input.
					if (cursor.moveToFirst()) {
						do {
							Voucher voucherObj = new Voucher();
							voucherObj.setCampaignId(Integer.parseInt(cursor.getString(0)));
							voucherObj.setBrandName(cursor.getString(1));
							voucherObj.setAdTitle(cursor.getString(2));
							voucherObj.setAdDescription(cursor.getString(3));
							voucherObj.setColor(cursor.getString(4));
							voucherObj.setThumbnail(cursor.getString(5));
							voucherObj.setWebsite(cursor.getString(6));
							voucherObj.setFacebookURL(cursor.getString(7));
							voucherObj.setTwitterURL(cursor.getString(8));
							voucherObj.setVoucherId(cursor.getString(9));
							voucherObj.setVoucherExpiry(cursor.getString(10));
							voucherObj.setDistance(cursor.getString(11));
							vList.add(voucherObj);
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
				finalList.add(vList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return finalList;
	}
	
	
	/**
	 * This method will get complete voucher details using campaignId saved in list used in
	 * near me and search list. Vouchers not found in the database are removed from the list.
	 */
	public List<Voucher> getNearMeAndSearchListByCampaignIds(List<Voucher> vList) {
		try {
			for (int i = 0; i < vList.size(); i++) {
				String MY_QUERY = "select * from AllVoucherDetails where campaignId=" + vList.get(i).getCampaignId() + " ";
				Cursor cursor = database.rawQuery(MY_QUERY, null);
				if (cursor.moveToFirst()) {
					do {
						vList.get(i).setBrandName(cursor.getString(cursor.getColumnIndex("brandName")));
						vList.get(i).setAdTitle(cursor.getString(cursor.getColumnIndex("adTitle")));
						vList.get(i).setColor(cursor.getString(cursor.getColumnIndex("color")));
						vList.get(i).setVoucherExpiry(cursor.getString(cursor.getColumnIndex("dealExpiry")));
						vList.get(i).setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
						vList.get(i).setDistance(cursor.getString(cursor.getColumnIndex("distance")));
					} while (cursor.moveToNext());
				} else {
					// After remove(i) the next element moves down to index i. Stepping i back
					// makes the loop check it; for example, with [A, B] and A missing, i goes from
					// 0 to -1, then back to 0 for B.
					vList.remove(i);
					i--;
				}
				// Reached in both branches, so each per-voucher cursor is closed whether the row
				// was found or not.
				cursor.close();

			}
			return vList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vList;
	}
	
	/**
	 * Two phases: first collect the distinct item group names for the campaign, then query the
	 * items of each group. One ItemGroup is returned per name.
	 */
	public List<ItemGroup> getHomeDeliveryItemsForCampaignId(int campaignId) {
		List<String> groupNameString = new ArrayList<String>();
		List<ItemGroup> itemGroupList = new ArrayList<ItemGroup>();
		ItemGroup itemGroupObj = null;
		try {

			// GROUP BY itemGroupName returns one row per group, so each name is collected once.
			String MY_QUERY1 = "select * from HomeDelivery where campaignId=" + campaignId + " group by itemGroupName";
			Cursor cursor = database.rawQuery(MY_QUERY1, null);
			if (cursor.moveToFirst()) {
				do {
					groupNameString.add(cursor.getString(cursor.getColumnIndex("itemGroupName")));
				} while (cursor.moveToNext());
			}
			cursor.close();
			for (int i = 0; i < groupNameString.size(); i++) {
				String MY_QUERY2 = "select * from HomeDelivery where  campaignId=" + campaignId + " "
						+ "  and  itemGroupName=?";
				// The group name is bound as a ? argument instead of being concatenated, because
				// names are free text.
				Cursor cursor1 = database.rawQuery(MY_QUERY2, new String[] { String.valueOf(groupNameString.get(i)) });
				if (cursor1.moveToFirst()) {
					// A new group object is created only when its query returns rows.
					itemGroupObj = new ItemGroup();
					itemGroupObj.setItemGroupName(groupNameString.get(i));
					do {
						Item item = new Item();
						// itemId must be numeric text. A failure here is caught below, and the
						// groups built so far are returned.
						item.setItemId(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("itemId"))));
						item.setProductName(cursor1.getString(cursor1
								.getColumnIndex("productName")));
						item.setProductPrice(cursor1.getString(cursor1
								.getColumnIndex("productPrice")));
						itemGroupObj.getItemList().add(item);
					} while (cursor1.moveToNext());
				}
				itemGroupList.add(itemGroupObj);
				cursor1.close();
			}
			return itemGroupList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemGroupList;
	}
	
	
	/**
	 * Looks up the expiry of every voucher referenced by the given table and deletes
	 * the rows of that table whose voucher has expired.
	 * 
	 * @param tableName table holding campaignId references
	 * @return always 0
	 */
	private int checkForExpiredVoucher(String tableName) {
		
		try {
			List<Integer> listCampaingnIds = new ArrayList<Integer>();
			// The aliases cid and vid give the later getColumnIndex calls stable names. The left
			// join yields a null vid for references with no AllVoucherDetails row.
			String MY_QUERY = "select a.campaignId as cid ," + "a.voucherExpiry vid from " + tableName + " f "
					+ "left join AllVoucherDetails a " + "on f.campaignId=a.campaignId";

			Cursor cursor = database.rawQuery(MY_QUERY, null);
			if (cursor.moveToFirst()) {
				do {
					
					// YallaUtilityMethods.isVoucherExpired decides expiry from the stored
					// voucherExpiry text, which insertNewVouchersToDB fills from getDealExpiry.
					if(YallaUtilityMethods.isVoucherExpired(cursor.getString(cursor.getColumnIndex("vid")))){
						listCampaingnIds.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("cid"))));
					}
					
				} while (cursor.moveToNext());
			}
			cursor.close();
			for(int i=0; i<listCampaingnIds.size(); i++) {
				// The filter has only campaignId, so the rows for that campaign are deleted for
				// every user in the table.
				database.delete(tableName, "campaignId=" + String.valueOf(listCampaingnIds.get(i)), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * Returns every queued redemption in RedeemOffline for all users. The caller decides which
	 * ones to send.
	 */
	public List<OfflineVoucherBean> getQueuedOfflineVoucherForRedemption() {
		
		List<OfflineVoucherBean> offlineVouchersList = new ArrayList<OfflineVoucherBean>();
		String MY_QUERY = "select * from RedeemOffline";
		
		Cursor cursor = database.rawQuery(MY_QUERY, null);
		if (cursor.moveToFirst()) {
			do {
				OfflineVoucherBean offlineVoucher = new OfflineVoucherBean();
				// campaignId, branchId and userId must be numeric. A null in any of them throws,
				// and this method has no catch.
				offlineVoucher.setCampaignId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("campaignId"))));
				offlineVoucher.setBranchId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("branchId"))));
				offlineVoucher.setUserId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("userId"))));
				offlineVoucher.setVoucherId(cursor.getString(cursor.getColumnIndex("voucherId")));
				offlineVoucher.setRedeemType(cursor.getString(cursor.getColumnIndex("redeemType")));
				offlineVoucher.setRedeemCode(cursor.getString(cursor.getColumnIndex("redeemCode")));
				offlineVoucher.setRedeemDate(cursor.getString(cursor.getColumnIndex("redeemDate")));
				offlineVouchersList.add(offlineVoucher);
			} while (cursor.moveToNext());
			
		}
		cursor.close();
		return offlineVouchersList;
	}
	
	
	/**
	 * Only rows flagged isSavedOffline=1 are returned. Branch and redeem fields are left unset
	 * because a saved voucher has none.
	 */
	public List<OfflineVoucherBean> getQueuedOfflineSavedVoucher(){
		
		List<OfflineVoucherBean> offlineVouchersList = new ArrayList<OfflineVoucherBean>();
		String MY_QUERY = "select * from SavedVouchers where isSavedOffline=1";
		
		Cursor cursor = database.rawQuery(MY_QUERY, null);
		if (cursor.moveToFirst()) {
			do {
				OfflineVoucherBean offlineVoucher = new OfflineVoucherBean();
				offlineVoucher.setCampaignId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("campaignId"))));
				offlineVoucher.setUserId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("userId"))));
				offlineVoucher.setVoucherId(cursor.getString(cursor.getColumnIndex("voucherId")));
				// savedDate is copied as stored text, without parsing.
				offlineVoucher.setSavedDate(cursor.getString(cursor.getColumnIndex("savedDate")));
				offlineVouchersList.add(offlineVoucher);
			} while (cursor.moveToNext());
			
		}
		cursor.close();
		return offlineVouchersList;
	}
	
	

}
