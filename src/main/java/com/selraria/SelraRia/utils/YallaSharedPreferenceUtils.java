/*
 * Keeps app settings and login details in one private SharedPreferences file, reached through
 * static getter and setter pairs that each take a Context. Every method looks the file up by the
 * same name, so any Context of this app reads and writes the same stored values. Setters write one
 * key and call commit, which saves to disk before returning; its boolean result is ignored.
 * Getters return a fixed default when the key was never written, mostly 0, false or an empty
 * string, with two exceptions noted below. Each pair repeats its key as a literal, so both
 * spellings must match or the getter only ever sees its default.
 */
package com.selraria.SelraRia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds no state of its own; every value lives in the preferences file, so calls from different
 * screens see each other's writes.
 */
public class YallaSharedPreferenceUtils {

	/**
	 * The int is stored exactly as given with no range check, so callers must agree on what each
	 * number means.
	 */
	public static void saveOrientationValue(Context ctx, int value) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putInt("ORIENTATION_VALUE", value).commit();
	}
	
	/**
	 * Returns 0 until saveOrientationValue has run at least once.
	 */
	public static int getOrientationValue(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getInt("ORIENTATION_VALUE", 0);
	}
	
	/**
	 * Overwrites the login flag; the keep-me-logged-in flag uses its own key and is not touched
	 * here.
	 */
	public static void saveUserLogIn(Context ctx, boolean value) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("USER_LOG_IN_VALUE", value).commit();
	}

	/**
	 * Returns false on a fresh install, so a user counts as logged out until saveUserLogIn(ctx,
	 * true) has been called.
	 */
	public static boolean isUserLogIn(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getBoolean("USER_LOG_IN_VALUE", false);
	}
	
	public static void saveKeepMeLoggedInCheckedValue(Context ctx, boolean value) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("USER_KEEP_ME_LOGGED_IN_CHECKBOX", value).commit();
	}

	/**
	 * Reads the checkbox state saved by saveKeepMeLoggedInCheckedValue, false when never saved.
	 */
	public static boolean isKeepMeLoggedInChecked(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getBoolean("USER_KEEP_ME_LOGGED_IN_CHECKBOX", false);
	}
	
	public static void savePushNotificationStatusByUser(Context ctx,
			boolean status) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("PUSH_NOTIFICATION_STATUS", status)
				.commit();
	}

	/**
	 * Defaults to false, so notifications read as off until the user's choice has been saved.
	 */
	public static boolean isPushNoficationEnabledByUser(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getBoolean("PUSH_NOTIFICATION_STATUS", false);
	}
	
	public static void saveCurrentLocationStatusByUser(Context ctx,
			boolean status) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("CURRENT_LOCATION_STATUS", status)
				.commit();
	}

	/**
	 * Defaults to false, so location use reads as off until saveCurrentLocationStatusByUser stores
	 * true.
	 */
	public static boolean isCurrentLocationEnabledByUser(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getBoolean("CURRENT_LOCATION_STATUS", false);
	}
	
	/**
	 * Only ever writes true; no method here writes false to this key, so once called,
	 * getUserDialogAlertsStatus returns true for as long as the file keeps the key.
	 */
	public static void setUserDialogAlertsStatusAsTrue(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("USER_DIALOG_ALERTS", true).commit();
	}

	public static boolean getUserDialogAlertsStatus(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getBoolean("USER_DIALOG_ALERTS", false);
	}
	
	public static void setRegisteredUserEmailId(Context ctx, String id) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putString("REGISTERED_EMAIL_ID", id).commit();
	}

	/**
	 * Returns an empty string when no email has been saved, so callers can test for emptiness
	 * rather than null.
	 */
	public static String getRegisteredUserEmailId(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getString("REGISTERED_EMAIL_ID", "");
	}
	
	public static void setRegisteredUserId(Context ctx, int id) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putInt("USER_ID", id).commit();
	}
	
	/**
	 * Defaults to 0, so a stored id of 0 cannot be told apart from no id at all.
	 */
	public static int getRegisteredUserId(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getInt("USER_ID", 0);
	}
	
	/**
	 * Latitude and longitude travel as one string, stored unchanged; splitting it back into
	 * numbers is left to the caller.
	 */
	public static void setUserLastLatLong(Context ctx, String latlon) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putString("USER_LAT_LON", latlon).commit();
	}
	
	public static String getUserLastLatLong(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getString("USER_LAT_LON", "");
	}
	
	public static void setIsNotNowParsedForOnce(Context ctx, boolean boo) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("NOT_NOW_USED_ONCE_FLAG", boo).commit();
	}

	/**
	 * Unlike the other flags this one defaults to true, so it reads true until
	 * setIsNotNowParsedForOnce(ctx, false) has been called.
	 */
	public static boolean getIsNotNowParsedForOnce(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getBoolean("NOT_NOW_USED_ONCE_FLAG", true);
	}
	
	/**
	 * The three Twitter values use separate keys and are saved independently, so saving one leaves
	 * the others as they were.
	 */
	public static void setTwitterId(Context ctx, String id) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putString("USER_TWITTER_ID", id).commit();
	}
	
	public static String getTwitterId(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getString("USER_TWITTER_ID", "");
	}
	
	public static void setTwitterScreenName(Context ctx, String screenName) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putString("USER_TWITTER_SCREEN_NAME", screenName).commit();
	}
	
	public static String getTwitterScreenName(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getString("USER_TWITTER_SCREEN_NAME", "");
	}
	
	public static void setTwitterUserName(Context ctx, String userName) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putString("USER_TWITTER_USER_NAME", userName).commit();
	}
	
	public static String getTwitterUserName(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getString("USER_TWITTER_USER_NAME", "");
	}
	
	/**
	 * The login type is kept as a free string; nothing here checks it against a set of allowed
	 * values.
	 */
	public static void setSocialLogInType(Context ctx, String loginType) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putString("SOCIAL_LOGIN_TYPE", loginType).commit();
	}
	
	public static String getSocialLogInType(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getString("SOCIAL_LOGIN_TYPE", "");
	}
	
	/**
	 * Only stores the id it is given; nothing in this class creates one, and the getter returns an
	 * empty string until it is set.
	 */
	public static void setAndroidUniqueDeviceId(Context ctx, String uniqueId) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putString("UNIQUE_DEVICE_ID", uniqueId).commit();
	}
	
	public static String getAndroidUniqueDeviceId(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getString("UNIQUE_DEVICE_ID", "");
	}
	
	/**
	 * Overwrites the counter rather than adding to it; to count an exit a caller reads
	 * getAppExitCounter, adds one and saves, for example reading 2 and writing 3.
	 */
	public static void setAppExitCounter(Context ctx, int cnt) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		sp.edit().putInt("APP_EXIT_COUNTER", cnt).commit();
	}
	
	public static int getAppExitCounter(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getInt("APP_EXIT_COUNTER", 0);
	}
	
	public static void setAppRated(Context ctx, boolean rate) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		 sp.edit().putBoolean("APP_RATED", rate) .commit();
	}
	
	/**
	 * Returns a Boolean boxed from the primitive result, which falls back to false, so it is never
	 * null here.
	 */
	public static Boolean isAppRated(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getBoolean("APP_RATED", false);
		
	}
	
	/**
	 * The int is stored as given, replacing any earlier value under the same key.
	 */
	public static void setResetFlag(Context ctx, int reset) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		 sp.edit().putInt("RESET_FLAG", reset) .commit();
	}
	
	/**
	 * Defaults to 1, not 0 like the other int keys, so a fresh install reads 1 until setResetFlag
	 * stores another value.
	 */
	public static int getResetFlag(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("YALLA_EMIRATES_SHARED_PREFERENCE",
				Context.MODE_PRIVATE);
		return sp.getInt("RESET_FLAG", 1);
		
	}
	
}
