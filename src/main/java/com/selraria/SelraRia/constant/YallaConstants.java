/*
 * Collects fixed string constants so other code can refer to keys by name. Most values are simply
 * the constant's own name, which keeps each key readable wherever it is stored or logged. The
 * analytics id, authentication, version and social-login credential entries are the exception:
 * they hold configured values rather than key names.
 */
package com.selraria.SelraRia.constant;

public class YallaConstants {

	//----------- ALL GENERAL CONSTANT -------------- 
	public static final String APP_EXIT_COUNTER 			= "APP_EXIT_COUNTER";
	public static final String FLURRY_APP_ID 			= "YOUR_FLURRY_APP_ID";
	/**
	 * Unlike the bare keys around it, this value is already a complete name=value pair, so it can
	 * be appended as-is wherever such a pair is expected.
	 */
	public static final String YALLA_AUTH 				= "AuthenticationKey=YOUR_AUTHENTICATION_KEY";
	public static final String YALLA_VERSION 			= "Version=1";
	public static final String YALLA_EMIRATES_SHARED_PREFERENCE 		= "YALLA_EMIRATES_SHARED_PREFERENCE";


	//----------- ALL USER CONSTANT -------------- 
	public static final String USER_LAT_LON 			= "USER_LAT_LON";
	public static final String USER_LOG_IN_VALUE 		= "USER_LOG_IN_VALUE";
	public static final String USER_DETAIL 				= "USER_DETAIL";
	public static final String USER_ID 					= "USER_ID";
	
	
	//----------- ALL USER CONSTANT -------------- 
	public static final String PUSH_NOTIFICATION_STATUS 		= "PUSH_NOTIFICATION_STATUS";
	public static final String CURRENT_LOCATION_STATUS 		= "CURRENT_LOCATION_STATUS";
	public static final String UNIQUE_DEVICE_ID				="UNIQUE_DEVICE_ID";	
	public static final String USER_DIALOG_ALERTS 			= "USER_DIALOG_ALERTS";	

	
	//------------ ALL TWITTER CONSTANT -----------
	public static final String TWITTER_CONSUMER_KEY 	= "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_SECRET_KEY 	= "YOUR_TWITTER_SECRET_KEY";
	
	/**
	 * From here on each value again equals its constant name, so renaming a constant keeps
	 * existing stored keys only if the string itself is left unchanged.
	 */
	public static final String USER_TWITTER_ID 			= "USER_TWITTER_ID";
	public static final String USER_TWITTER_SCREEN_NAME	= "USER_TWITTER_SCREEN_NAME";
	public static final String USER_TWITTER_USER_NAME 	= "USER_TWITTER_USER_NAME";
	public static final String USER_KEEP_ME_LOGGED_IN_CHECKBOX = "USER_KEEP_ME_LOGGED_IN_CHECKBOX";
	public static final String APP_RATED = "APP_RATED";
	public static final String NOT_NOW_USED_ONCE_FLAG = "NOT_NOW_USED_ONCE_FLAG";
	public static final String SOCIAL_LOGIN_TYPE = "SOCIAL_LOGIN_TYPE";	
	public static final String ORIENTATION_VALUE = "ORIENTATION_VALUE";
	
	public static final String FEATURED_WEB_URL 		= "FEATURED_WEB_URL";
	public static final String REGISTERED_EMAIL_ID		= "REGISTERED_EMAIL_ID";
	
	//----------- ALL USER CONSTANT --------------
	public static final String RESET_FLAG 				= "RESET_FLAG";
}
