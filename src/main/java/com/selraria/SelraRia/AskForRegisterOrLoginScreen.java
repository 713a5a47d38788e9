/*
 * Entry screen that offers log-in, registration or guest access, and also records device facts in
 * shared preferences: the phone/tablet value, ANDROID_ID and a last position as "lat~long".
 * onCreate first stores "0~0" as the position. A LocationListener then overwrites it from the last
 * known fix and from each later update until onDestroy. The guest button runs GetNotNowDataTask,
 * which saves a guest user, downloads the city's campaigns through the static
 * getAllCampaignDetails when online, and opens the featured list. Back presses ask for a store
 * rating while the app is unrated and the stored exit counter is below 5.
 */
package com.selraria.SelraRia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.selraria.SelraRia.bean.UserAccountDetailBean;
import com.selraria.SelraRia.bean.VoucherDetailsBean;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.utils.SelraRiaGPSTracker;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

public class AskForRegisterOrLoginScreen extends Activity {
	
	Button register_new_user, notNow;
	ProgressDialog progress;
	LocationManager locationManager;
	String provider;
	SelraRiaGPSTracker gps;
	Button loginUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_or_login_screen);
		
		// 1 on a phone, 0 on a large screen (tablet): every screen picks its phone or tablet path by it.
		boolean largeScreen	= (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		YallaSharedPreferenceUtils.saveOrientationValue(this, largeScreen ? 0 : 1);
		
		register_new_user		= (Button) findViewById(R.id.register_or_login_screen_button_register_new_user);
		loginUser				= (Button) findViewById(R.id.register_or_login_screen_button_login_user);
		notNow					= (Button) findViewById(R.id.register_or_login_screen_button_not_now);
		
		progress				= new ProgressDialog(AskForRegisterOrLoginScreen.this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		// Not cancelable, so the user cannot dismiss the dialog while GetNotNowDataTask runs; only
		// onPostExecute dismisses it.
		progress.setCancelable(false);
		
		
		try {
			
			String android_id = Secure.getString(getContentResolver(), Secure.ANDROID_ID); 
			// The stored ID is later sent as the DeviceId parameter of the campaign request in
			// getAllCampaignDetails.
			YallaSharedPreferenceUtils.setAndroidUniqueDeviceId(AskForRegisterOrLoginScreen.this, android_id);
			
			
			// Storing "0~0" first means a position in the same lat~long format exists even when no
			// fix ever arrives.
			YallaSharedPreferenceUtils.setUserLastLatLong(getApplicationContext(), "0~0");
			
			
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		    Criteria criteria = new Criteria();

		    // Passing false lets getBestProvider return a provider that is disabled; if a later
		    // step throws, the catch only logs, and the stored position stays "0~0".
		    provider = locationManager.getBestProvider(criteria, false);
		
		    // getLastKnownLocation can return null; the listener's own try/catch absorbs the
		    // resulting exception, so this direct call cannot break onCreate.
		    Location location = locationManager.getLastKnownLocation(provider);
		  
		    // Initialize the location fields
		    
		    locationListener.onLocationChanged(location);
		    // A min time and distance of 0 mean every update overwrites the stored position, until
		    // onDestroy removes the listener. Any failure in this block is only logged, and the
		    // buttons still work.
		    locationManager.requestLocationUpdates(provider, 0, 0, locationListener); 
						
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}	
		
		loginUser.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				// With keep-me-logged-in set, the login form is skipped and FeaturedListActivity
				// opens with the "Login" extra set to true.
				if(YallaSharedPreferenceUtils.isKeepMeLoggedInChecked(AskForRegisterOrLoginScreen.this))
					startActivity(new Intent(AskForRegisterOrLoginScreen.this,FeaturedListActivity.class).putExtra("Login", true));
				else
					startActivity(new Intent(AskForRegisterOrLoginScreen.this,LoginExistingUser.class));
		
			}
		});
		
		register_new_user.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(AskForRegisterOrLoginScreen.this,RegisterNewUser.class));
				
			}
		});
		
		
		notNow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				new GetNotNowDataTask().execute();
				
				
			}
		});
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// locationManager is null only when onCreate's try block failed before assigning it;
		// removing the listener here stops updates from arriving after the screen is gone.
		if (locationManager != null)
			locationManager.removeUpdates(locationListener);
	}
	
	
	/**
	 * Initialized with the instance, before onCreate runs, so it already exists when onCreate
	 * calls onLocationChanged directly.
	 */
	LocationListener locationListener = new LocationListener() {
	
	    public void onLocationChanged(Location location) {
	    	
			try {
				
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				// For example, a fix at 25.2, 55.3 is stored as "25.2~55.3", the same separator as
				// the "0~0" default.
				YallaSharedPreferenceUtils.setUserLastLatLong(getApplicationContext(), latitude+"~"+longitude);
				
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}
			
		}
	
	    public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	    public void onProviderEnabled(String provider) {}
	
	    public void onProviderDisabled(String provider) {}
	
	};
	
	
	private String getCurrentLocationAddress(){
		
		gps		= new SelraRiaGPSTracker(AskForRegisterOrLoginScreen.this);
		String address	= "0~0";
		
		if(gps.canGetLocation()){
			gps.getLatitude();
			gps.getLongitude();
			address	= "25.54~55.54";
		}
		
		return address;
		
	}
	
	
	/**
	 * Fetches every campaign of the user's city and stores it: the guest's "Not now" and every
	 * log-in (FeaturedListActivity with "Login") use it.
	 */
	static void getAllCampaignDetails(Context context, YallaDataSource dataSource, String userId, String cityId) {

		// The reset flag is sent with this request and then cleared to 0, so only the first
		// request after the flag is set carries its value; if the parse throws, the line that
		// clears it is never reached.
		int resetFlag	= YallaSharedPreferenceUtils.getResetFlag(context);
		
		VoucherDetailsBean voucherList		= YallaParsingMethods.getAllCampaignDetails("GetAllCampaignDetailsMultiDevicesNew?UserId="+userId+
		"&CityId="+cityId+"&AuthenticationKey=YOUR_AUTHENTICATION_KEY"+
		"&Version=1&DeviceId="+
		YallaSharedPreferenceUtils.getAndroidUniqueDeviceId(context)+"&DeviceType=android&ResetFlag="+resetFlag);
		
		
		
		YallaSharedPreferenceUtils.setResetFlag(context, 0);

		// Stores the parsed vouchers through the caller's open data source; the caller owns
		// opening and closing it.
		dataSource.insertNewVouchersToDB(voucherList.getVoucherListNew());

	}
	
	
	/**
	 * Guest-access worker: onPreExecute opens the progress dialog and the data source on the UI
	 * thread, doInBackground uses them, and onPostExecute closes both before choosing the next
	 * screen.
	 */
	private class GetNotNowDataTask extends AsyncTask<Void, Void, Boolean>{

		private YallaDataSource dataSource;
		
		

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			progress.show();
			
			dataSource		 = new YallaDataSource(AskForRegisterOrLoginScreen.this);
			dataSource.open();

		}


		@Override
		protected Boolean doInBackground(Void... params) {

			UserAccountDetailBean userDetails	= new UserAccountDetailBean();
			
			// The guest is stored as user "0" in city "2", and that same ID and city are sent in
			// the campaign request.
			userDetails.setUserId("0");
			userDetails.setUserProfileCityId("2");
			
			dataSource.saveUserDetailsToDB(userDetails);
			
			YallaSharedPreferenceUtils.setRegisteredUserId(AskForRegisterOrLoginScreen.this, 0);

			// Online, the campaigns are downloaded and the flag is set to false. Offline, the task
			// fails only when that flag is true. For example, an offline run with the flag false
			// still returns true and opens the featured list.
			if(YallaUtilityMethods.isNetworkAvailable(AskForRegisterOrLoginScreen.this)){
				
				getAllCampaignDetails(AskForRegisterOrLoginScreen.this, dataSource, userDetails.getUserId(), userDetails.getUserProfileCityId());
				
				YallaSharedPreferenceUtils.setIsNotNowParsedForOnce(AskForRegisterOrLoginScreen.this,false);
				
			}
			
			else{
				
				if(YallaSharedPreferenceUtils.getIsNotNowParsedForOnce(AskForRegisterOrLoginScreen.this)){
				    return false;
				}
				
			}
			
			return true;

		}


		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);
			
			// The data source is closed and the dialog is dismissed before branching, so both
			// happen on either result.
			dataSource.close();
			progress.dismiss();

			if(result){
			
				startActivity(new Intent(AskForRegisterOrLoginScreen.this,FeaturedListActivity.class));
				
			}else{
				
				// A false result, meaning offline with the flag set, keeps the user on this screen
				// with an alert.
				YallaUtilityMethods.commonDialog(AskForRegisterOrLoginScreen.this, "Alert","No Network Connectivity","Ok");
				
			}


		}

	}
	
	
	
//	for showing d conformation dialog before closing
	
	private void rateThisAppConfiramtion(){
		
		// Both answers close the dialog and finish the activity when they complete; Yes first
		// marks the app as rated and opens its store page.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		alertDialogBuilder.setTitle("");
		
		alertDialogBuilder
		.setMessage("Would you like to rate SelraRia on Google Play?")
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,int id) {
			
			try {
			
			// The app is marked as rated before the store intent launches. If startActivity
			// throws, the catch only logs it, so the dialog stays open and the screen is not
			// finished, even though the rated flag is already saved.
			YallaSharedPreferenceUtils.setAppRated(AskForRegisterOrLoginScreen.this, true);
			
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.selraria.SelraRia")));
			
				dialog.cancel();
				finish();
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}
			
		}
		  })
		.setNegativeButton("No",new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog,int id) {
			dialog.cancel();
			finish();
		    }
		});
		
		
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
		
	}	
	
	
		
//	for exiting the application
	
	@Override
	public void onBackPressed() {
		
		
		int cnt	= YallaSharedPreferenceUtils.getAppExitCounter(AskForRegisterOrLoginScreen.this);
		
		// Each prompted Back press adds one to the persisted counter. For example, with a count of
		// 4 the press stores 5 and shows the prompt, and the next press, now at 5, leaves
		// normally.
		if(!YallaSharedPreferenceUtils.isAppRated(AskForRegisterOrLoginScreen.this) && (cnt < 5)){
			cnt++;
			YallaSharedPreferenceUtils.setAppExitCounter(AskForRegisterOrLoginScreen.this, cnt);
			rateThisAppConfiramtion();
		}else{
		super.onBackPressed();
		}	
	}
	
}
