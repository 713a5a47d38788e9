/*
 * Defines local table names, column names and the create table statements built from them. Each
 * statement is a constant expression that joins a table name, column names and type clauses, so
 * editing one column constant renames that column in every statement that uses it. Several column
 * constants share one string: the featured, free, premium and voucher campaign id constants are
 * all campaignId, so those tables name their campaign column identically. Only some tables declare
 * a primary key; the rest have none and accept duplicate rows.
 */
package com.selraria.SelraRia.constant;

public class YallaDataBaseConstants {

	//----------- ALL TABLES CONSTANT --------------
	public static final String TABLE_CITY = 				"City";
	/**
	 * Table names are spliced unquoted into create table text, so each must stay a valid bare SQL
	 * identifier, with no spaces or quote characters.
	 */
	public static final String TABLE_CATEGORY = 			"Category";
	public static final String TABLE_ATTRACTION = 		"Attraction";
	public static final String TABLE_SUB_CATEGORY = 		"SubCategory";
	public static final String TABLE_CAT_SUBCAT_MAPPING = 	"CatSubCatMapping";
	public static final String TABLE_BRANCH = 			"Branch";
	public static final String TABLE_USER = 			"User";
	public static final String TABLE_VOUCHER_HISTORY = 	"VoucherHistory";
	public static final String TABLE_FEATURED_VOUCHERS = 	"FeaturedVouchers";
	public static final String TABLE_PREMIUM_VOUCHERS = 	"PremiumVouchers";
	public static final String TABLE_FREE_VOUCHERS = 		"FreeVouchers";
	
	public static final String TABLE_ALL_VOUCHERS_DETAILS = 	"AllVoucherDetails";
	
	public static final String TABLE_HOME_DELIVERY = 		"HomeDelivery";
	public static final String TABLE_SAVED_VOUCHERS = 	"SavedVouchers";
	public static final String TABLE_LOCATION = 			"Location";
	public static final String TABLE_COUNTRY = 			"Country";
	public static final String TABLE_REDEEM_OFFLINE = 	"RedeemOffline";
	
	public static final String TABLE_FREE = "FREE";
	public static final String TABLE_CAMPAIGN_BRANCH_MAPPING = "CAMPAIGN_BRANCH_MAPPING";
	public static final String TABLE_FEATURED_ADS = "FEATURED_ADS";
	
	//----------- ALL COMMON COLUMNS CONSTANT --------------
	public static final String COLUMN_CITY_ID = 			"cityId";
	public static final String COLUMN_CITY_NAME = 		"cityName";
	public static final String COLUMN_CITIES = 			"Cities";
	public static final String COLUMN_COUNTRY_ID = 		"countryId";
	public static final String COLUMN_COUNTRY_NAME = 		"countryName";
	public static final String COLUMN_ATTRACTION_ID = 	"attractionId";
	public static final String COLUMN_ATTRACTION_NAME= 	"attractionName";
	public static final String COLUMN_CATEGORY_ID = 		"categoryId";
	public static final String COLUMN_CATEGORY_NAME = 	"categoryName";
	public static final String COLUMN_SUB_CATEGORY_ID = 	"subCategoryId";
	public static final String COLUMN_SUB_CATEGORY_NAME = "subCategoryName";
	public static final String COLUMN_BRANCH_ID = 		"branchId";
	public static final String COLUMN_BRANCH_NAME = 		"branchName";
	public static final String COLUMN_INSERT_DATE_TIME = 	"InsertDateTime";
	public static final String COLUMN_UPDATE_DATE_TIME = 	"UpdateDateTime";
	
	
	public static final String COLUMN_BRAND_NAME = 		"BrandName";
	public static final String COLUMN_AD_TITLE = 			"AdTitle";
	public static final String COLUMN_THUMBNAIL = 		"Thumbnail";
	public static final String COLUMN_COLOR = 			"Color";
	public static final String COLUMN_VOUCHER_PER_USER = 	"VoucherPerUser";
	public static final String COLUMN_EXPIRY = 			"Expiry";
	public static final String COLUMN_DEAL_TYPE = 		"DealType";
	public static final String COLUMN_PRICE = 			"Price";
	public static final String COLUMN_IS_HISTORY_VOUCHER = "IsHistoryVoucher";
	public static final String COLUMN_IS_SAVED_VOUCHER = 	"IsSavedVoucher";
	public static final String COLUMN_ID = 				"Id";
	public static final String COLUMN_CAMPAIGN_ID = 		"CampaignIdm";

	/**
	 * Same string as the free, premium and voucher campaign id constants, so the featured table's
	 * campaign column matches the campaign column of every other voucher table.
	 */
	public static final String COLUMN_FEATURED_CAMAPIGN_ID = "campaignId";
	public static final String COLUMN_PRODUCT_PRICE = 	"productPrice";
	public static final String COLUMN_PRODUCT_NAME = 		"productName";
	public static final String COLUMN_ITEM_GROUP_NAME = 	"itemGroupName";
	public static final String COLUMN_ITEM_ID = 			"itemId";
	public static final String COLUMN_IS_SAVED_OFFLINE = 	"isSavedOffline";
	
	public static final String COLUMN_FREE_CAMAPIGN_ID = 	"campaignId";
	/**
	 * FreeCategoryId, categoryId and CatId are three distinct column names, so a query must use
	 * the one belonging to the table it targets.
	 */
	public static final String COLUMN_FREE_CATEGORY_ID = 	"FreeCategoryId";
	/**
	 * Nullable integer column in the featured table; rows inserted without it get no priority
	 * value.
	 */
	public static final String COLUMN_FEATURED_PRIORITY = "priority";
	
	public static final String COLUMN_PREMIUM_CAMAPIGN_ID = "campaignId";
	/**
	 * CatId and SubCatId differ from categoryId and subCategoryId, which the category,
	 * sub-category and mapping tables use.
	 */
	public static final String COLUMN_CAT_ID = 			"CatId";
	public static final String COLUMN_SUB_CAT_ID = 		"SubCatId";
	public static final String COLUMN_BRANCH_ADDRESS = 	"branchAddress";
	public static final String COLUMN_BRANCH_PHONE = 		"branchPhone";
	public static final String COLUMN_BRANCH_EMAIL = 		"branchEmail";
	/**
	 * Latitude and longitude are declared text in the branch table, so they are stored and read
	 * back as strings, and numeric use needs an explicit conversion.
	 */
	public static final String COLUMN_BRANCH_LATITUDE = 	"latitude";
	public static final String COLUMN_BRANCH_LONGITUDE = 	"longitude";
	/**
	 * Same string as COLUMN_REDEEM_CODE below, so both constants name the same column.
	 */
	public static final String COLUMN_BRANCH_REDEEM_CODE = 	"redeemCode";
	public static final String COLUMN_USER_ID = 			"userId";
	public static final String COLUMN_VOUCHER_EXPIRY = 	"voucherExpiry";
	/**
	 * Same string as COLUMN_VOUCHER_REDEEM_DATE, so either constant names the redeemDate column in
	 * the history and offline redeem tables.
	 */
	public static final String COLUMN_REDEEM_DATE = 		"redeemDate";
	
	//----------- ALL USER COLUMNS CONSTANT --------------
	public static final String COLUMN_USER_NAME = 		"Name";
	public static final String COLUMN_USER_EMAIL = 		"Email";
	public static final String COLUMN_USER_PASSWORD = 	"Password";
	public static final String COLUMN_USER_MOBILE = 		"Mobile";
	/**
	 * The user city and country constants reuse the common cityId, cityName, countryId and
	 * countryName strings, while profileCityId is a second, separate city column in the user
	 * table.
	 */
	public static final String COLUMN_USER_CITY_ID = 		"cityId";
	public static final String COLUMN_USER_PROFILE_CITY_ID = "profileCityId";
	public static final String COLUMN_USER_CITY_NAME = 	"cityName";
	public static final String COLUMN_USER_COUNTRY_ID = 	"countryId";
	public static final String COLUMN_USER_COUNTRY_NAME = "countryName";
	/**
	 * Date of birth is kept as text, like every date column in these statements.
	 */
	public static final String COLUMN_USER_DOB = 			"DOB";
	public static final String COLUMN_USER_GENDER = 		"Gender";
	
	//------------ ALL REDEEM COLUMNS CONSTANT -----------
	public static final String COLUMN_REDEEM_TYPE = 		"redeemType";
	public static final String COLUMN_REDEEM_CODE = 		"redeemCode";
	public static final String COLUMN_LOCATION_NAME = 	"locationName";
	public static final String COLUMN_LOCATION_ID = 		"locationId";
	
	public static final String COLUMN_VOUCHER_BRAND_NAME = "brandName";
	public static final String COLUMN_VOUCHER_TERMS_AND_CONDITIONS = "termsAndConditions";
	public static final String COLUMN_VOUCHER_COLOR = 	"color";
	public static final String COLUMN_VOUCHER_CAMAPIGN_ID = "campaignId";
	public static final String COLUMN_VOUCHER_AD_TITLE = 	"adTitle";
	public static final String COLUMN_VOUCHER_AD_DESCRIPTION = "adDescription";
	public static final String COLUMN_VOUCHER_ID = 		"voucherId";
	public static final String COLUMN_VOUCHER_DISTANCE = 	"distance";
	public static final String COLUMN_VOUCHER_THUMBNAIL = "thumbnail";
	public static final String COLUMN_VOUCHER_THUMBNAIL_DETAIL = "thumbnailDetail";
	public static final String COLUMN_VOUCHER_FACEBOOK_URL = "facebookUrl";
	public static final String COLUMN_VOUCHER_TWITTER_URL = "twitterUrl";
	public static final String COLUMN_VOUCHER_WEBSITE = 	"website";
	public static final String COLUMN_VOUCHER_DEAL_EXPIRY = "dealExpiry";
	public static final String COLUMN_VOUCHER_DEAL_TYPE = 	"dealType";
	/**
	 * Differs from COLUMN_PRICE only in letter case; SQL treats unquoted identifiers
	 * case-insensitively, so Price and price cannot coexist as separate columns in one table.
	 */
	public static final String COLUMN_VOUCHER_PRICE = 	"price";
	/**
	 * Holds one text value per campaign row in the details table, unlike cityId, which the
	 * per-list tables store as one integer per row.
	 */
	public static final String COLUMN_VOUCHER_CITY_IDS = 	"voucher_citiyIds";
	public static final String COLUMN_VOUCHER_USER_FREQUENCY = 	"userFrequency";
	public static final String COLUMN_VOUCHER_VOUCHERS_BOUGHT = "vouchersBought";
	public static final String COLUMN_VOUCHER_VOUCHERS_REDEEMED = 	"vouchersRedeemed";
	public static final String COLUMN_VOUCHER_RESERVATION_BY_PHONE = "reservationByPhone";
	public static final String COLUMN_VOUCHER_RESERVATION_BY_EMAIL = "reservationByEmail";
	public static final String COLUMN_VOUCHER_RESERVATION_BY_WEBSITE = "reservationByWebsite";
	public static final String COLUMN_VOUCHER_VISUAL_REDEMPTION = "visualRedemption";
	/**
	 * Declared integer default(0) in the featured, premium and free tables, so a row inserted
	 * without it starts at 0.
	 */
	public static final String COLUMN_VOUCHER_IS_NEW = "isNew";
	public static final String COLUMN_VOUCHER_SAVED_DATE = "savedDate";
	
	/**
	 * Appears only in the premium table, as an integer defaulting to 0 when omitted.
	 */
	public static final String COLUMN_VOUCHER_IS_PURCHASED = "isPurchased";
	public static final String COLUMN_VOUCHER_PURCHASE_ID = "purchaseId";
	public static final String COLUMN_VOUCHER_REDEEM_DATE = "redeemDate";
	
	//---------------- ALL CREATE TABLES STATEMENTS ----------------------
	
	public static final String CREATE_TABLE_CITY = "create table " + TABLE_CITY + "("
	+ COLUMN_CITY_ID   + " integer primary key not null  ,"
	+ COLUMN_CITY_NAME + " text" + ");";
	
	/**
	 * Worked result: "create table Country(countryId integer primary key not null  ,countryName
	 * text);". The primary key rejects a second row with the same countryId.
	 */
	public static final String CREATE_TABLE_COUNTRY = "create table " + TABLE_COUNTRY + "("
	+ COLUMN_COUNTRY_ID   + " integer primary key not null  ,"
	+ COLUMN_COUNTRY_NAME + " text" + ");";
	
	public static final String CREATE_TABLE_LOCATION = "create table " + TABLE_LOCATION + "("
			+ COLUMN_LOCATION_ID   + " integer primary key not null  ,"
			+ COLUMN_LOCATION_NAME + " text,"
			+ COLUMN_CITY_ID + " integer" + ");";
	
	/**
	 * Attraction, like Location above, stores cityId as a plain integer with no constraint, so an
	 * attraction may name a city missing from the City table.
	 */
	public static final String CREATE_TABLE_ATTRACTION = "create table " + TABLE_ATTRACTION + "("
	+ COLUMN_ATTRACTION_ID   + " integer primary key not null ,"
	+ COLUMN_ATTRACTION_NAME + " text,"
	+ COLUMN_CITY_ID + " integer" + ");";
	
	/**
	 * Category has no primary key, so inserting the same categoryId twice yields two rows; only
	 * the id itself must be non-null.
	 */
	public static final String CREATE_TABLE_CATEGORY = "create table " + TABLE_CATEGORY + "("
	+ COLUMN_CATEGORY_ID   + " integer not null ,"
	+ COLUMN_CATEGORY_NAME + " text" + ");";
	
	/**
	 * subCategoryId is the primary key, so a duplicate id is rejected, and categoryId must be
	 * supplied on every insert.
	 */
	public static final String CREATE_TABLE_SUB_CATEGORY = "create table " + TABLE_SUB_CATEGORY + "("
	+ COLUMN_SUB_CATEGORY_ID   + " integer primary key not null  ,"
	+ COLUMN_CATEGORY_ID       + " integer not null,"
	+ COLUMN_SUB_CATEGORY_NAME + " text" + ");";
	
	/**
	 * campaignId is required but not a key, so one campaign may have many history rows; the redeem
	 * date is stored as text.
	 */
	public static final String CREATE_TABLE_VOUCHER_HISTORY = "create table " + TABLE_VOUCHER_HISTORY + "("
			+ COLUMN_VOUCHER_CAMAPIGN_ID   + " integer not null ,"
			+ COLUMN_USER_ID   + " integer,"
			+ COLUMN_CITY_ID   + " integer,"
			+ COLUMN_VOUCHER_ID   + " text,"
			+ COLUMN_VOUCHER_REDEEM_DATE   + " text" + ");";

	/**
	 * Both campaignId and userId are required, tying each featured row to a user; cityId and
	 * priority may be null, and isNew defaults to 0.
	 */
	public static final String CREATE_TABLE_FEATURED_VOUCHERS = "create table " + TABLE_FEATURED_VOUCHERS + "("
			+ COLUMN_FEATURED_CAMAPIGN_ID   + " integer not null,"
			+ COLUMN_CITY_ID   + " integer,"
			+ COLUMN_FEATURED_PRIORITY   + " integer ,"
			+ COLUMN_USER_ID   + " integer not null,"
			+ COLUMN_VOUCHER_IS_NEW   + " integer default(0)" + ");";

	/**
	 * Same shape as the free table, plus isPurchased; both flag columns default to 0 when an
	 * insert omits them.
	 */
	public static final String CREATE_TABLE_PREMIUM_VOUCHERS = "create table " + TABLE_PREMIUM_VOUCHERS + "("
			+ COLUMN_PREMIUM_CAMAPIGN_ID   + " integer not null,"
			+ COLUMN_CITY_ID   + " integer  ,"
			+ COLUMN_USER_ID   + " integer not null,"
			+ COLUMN_VOUCHER_IS_PURCHASED   + " integer default(0),"
			+ COLUMN_VOUCHER_IS_NEW   + " integer default(0)" + ");";

	/**
	 * campaignId and userId are required and have no key, so the same campaign can be listed for
	 * several users or cities.
	 */
	public static final String CREATE_TABLE_FREE_VOUCHERS = "create table " + TABLE_FREE_VOUCHERS + "("
			+ COLUMN_FREE_CAMAPIGN_ID   + " integer not null  ,"
			+ COLUMN_CITY_ID   + " integer,"
			+ COLUMN_USER_ID   + " integer not null,"
			+ COLUMN_VOUCHER_IS_NEW   + " integer default(0)" + ");";
	
	
	/**
	 * campaignId is the primary key, giving at most one details row per campaign, which the other
	 * tables can match through their own campaignId column. Distance is text with default 0, and
	 * visualRedemption is an integer flag defaulting to 0.
	 */
	public static final String CREATE_TABLE_ALL_VOUCHER_DETAILS = "create table " + TABLE_ALL_VOUCHERS_DETAILS + "("
			+ COLUMN_VOUCHER_CAMAPIGN_ID   + " integer primary key not null ,"
			
			+ COLUMN_VOUCHER_BRAND_NAME     + " text,"
			+ COLUMN_VOUCHER_AD_TITLE     + " text,"
			+ COLUMN_VOUCHER_AD_DESCRIPTION     + " text ,"
			+ COLUMN_VOUCHER_THUMBNAIL     + " text,"
			+ COLUMN_VOUCHER_THUMBNAIL_DETAIL     + " text,"
			+ COLUMN_VOUCHER_COLOR     + " text,"
			+ COLUMN_VOUCHER_WEBSITE     + " text,"
			+ COLUMN_VOUCHER_FACEBOOK_URL     + " text,"
			+ COLUMN_VOUCHER_TWITTER_URL     + " text,"
			+ COLUMN_VOUCHER_ID     + " text,"
			+ COLUMN_VOUCHER_DISTANCE     + " text default(0),"
			+ COLUMN_VOUCHER_DEAL_EXPIRY     + " text,"
			+ COLUMN_VOUCHER_USER_FREQUENCY  + "  integer,"
			+ COLUMN_VOUCHER_VOUCHERS_BOUGHT     + " integer, "
			+ COLUMN_VOUCHER_VOUCHERS_REDEEMED     + " integer,"
			+ COLUMN_VOUCHER_TERMS_AND_CONDITIONS     + " text, "
			+ COLUMN_VOUCHER_EXPIRY     + " text,"
			+ COLUMN_VOUCHER_CITY_IDS     + " text,"
			+ COLUMN_VOUCHER_DEAL_TYPE     + " text,"
			+ COLUMN_VOUCHER_PRICE     + " text,"
			+ COLUMN_VOUCHER_RESERVATION_BY_WEBSITE     + " text,"
			+ COLUMN_VOUCHER_VISUAL_REDEMPTION     + " integer default(0)" + ");";

	/**
	 * No key, so a campaign may have several item rows; the product price is kept as text.
	 */
	public static final String CREATE_TABLE_HOME_DELIVERY = "create table " + TABLE_HOME_DELIVERY + "("
			+ COLUMN_VOUCHER_CAMAPIGN_ID   + " integer not null ,"
			+ COLUMN_USER_ID   + " integer,"
			+ COLUMN_ITEM_GROUP_NAME   + " text,"
			+ COLUMN_ITEM_ID   + " integer,"
			+ COLUMN_PRODUCT_NAME   + " text,"
			+ COLUMN_PRODUCT_PRICE   + " text" + ");";

	/**
	 * Only campaignId is required; isSavedOffline defaults to 0, and the saved date is stored as
	 * text.
	 */
	public static final String CREATE_TABLE_SAVED_VOUCHERS = "create table " + TABLE_SAVED_VOUCHERS + "("
			+ COLUMN_VOUCHER_CAMAPIGN_ID   + " integer not null,"
			+ COLUMN_CITY_ID   + " integer ,"
			+ COLUMN_USER_ID   + " integer,"
			+ COLUMN_VOUCHER_ID   + " text,"
			+ COLUMN_IS_SAVED_OFFLINE   + " integer default(0),"
			+ COLUMN_VOUCHER_SAVED_DATE   + " text" + ");";
	
	/**
	 * branchId carries neither a key nor not null, so one branch id may recur across campaigns or
	 * be absent. The phone and email reservation flags default to 0.
	 */
	public static final String CREATE_TABLE_BRANCH = "create table " + TABLE_BRANCH + "("
	+ COLUMN_BRANCH_ID   + " integer   ,"
	+ COLUMN_VOUCHER_CAMAPIGN_ID   + " integer ,"

	+ COLUMN_BRANCH_NAME   + " text,"
	+ COLUMN_BRANCH_ADDRESS   + " text,"
	+ COLUMN_BRANCH_PHONE   + " text,"
	+ COLUMN_BRANCH_EMAIL   + " text,"

	+ COLUMN_BRANCH_LATITUDE   + " text,"
	+ COLUMN_BRANCH_LONGITUDE   + " text,"

	+ COLUMN_VOUCHER_RESERVATION_BY_PHONE   + " integer default(0),"
	+ COLUMN_VOUCHER_RESERVATION_BY_EMAIL   + " integer default(0),"

	+ COLUMN_BRANCH_REDEEM_CODE   + " text" + ");";
	
	/**
	 * All three columns are required, but there is no key, so one campaign can map to many
	 * category and sub-category pairs, and an identical triple can be inserted twice.
	 */
	public static final String CREATE_TABLE_CAT_SUBCAT_MAPPING = "create table " + TABLE_CAT_SUBCAT_MAPPING + "("
			+ COLUMN_VOUCHER_CAMAPIGN_ID   + " integer not null  ,"
			+ COLUMN_CATEGORY_ID   + " integer not null,"
			+ COLUMN_SUB_CATEGORY_ID    + " integer not null" + ");";

	/**
	 * userId is the primary key, so only one row per user exists; every other column is optional
	 * and may be null.
	 */
	public static final String CREATE_TABLE_USER = "create table " + TABLE_USER + "("
			+ COLUMN_USER_ID   + " integer primary key not null  , "
			+ COLUMN_USER_NAME   + " text,"
			+ COLUMN_USER_EMAIL   + " text,"
			+ COLUMN_USER_PASSWORD   + " text,"
			+ COLUMN_USER_MOBILE   + " text,"
			+ COLUMN_USER_CITY_ID   + " integer,"
			+ COLUMN_USER_PROFILE_CITY_ID   + " integer,"
			+ COLUMN_USER_CITY_NAME   + " text,"
			+ COLUMN_USER_COUNTRY_ID   + " integer,"
			+ COLUMN_USER_COUNTRY_NAME   + " text,"
			+ COLUMN_USER_DOB   + " text,"
			+ COLUMN_USER_GENDER   + " text" + ");";

	/**
	 * Only campaignId is required; branch, redeem type, code and date may be left null, and dates
	 * are stored as text.
	 */
	public static final String CREATE_TABLE_REDEEM_OFFLINE = "create table " + TABLE_REDEEM_OFFLINE + "("
			+ COLUMN_VOUCHER_CAMAPIGN_ID   + " integer not null,"
			+ COLUMN_CITY_ID   + " integer ,"
			+ COLUMN_USER_ID   + " integer,"
			+ COLUMN_VOUCHER_ID   + " text,"
			+ COLUMN_BRANCH_ID   + " integer,"
			+ COLUMN_REDEEM_TYPE   + " text,"
			+ COLUMN_REDEEM_CODE   + " text,"
			+ COLUMN_VOUCHER_REDEEM_DATE   + " text " + ");";
}
