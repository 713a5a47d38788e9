/*
 * Lets a signed-in user pick their city from a spinner, and can record the device's last known
 * position. onCreate wires the views and starts GetLocationTask behind a progress dialog that
 * cannot be cancelled. That task fills userDetails and countryNCityDataList from the local
 * database, or from the server when no cities are stored, and then populates the spinner. Choosing
 * a different city starts ChangeLocationTask, which calls the server reset and writes the new city
 * id to both the User table and userDetails. The current-location button stores a "lat~long"
 * string in shared preferences and keeps listening for updates until onDestroy.
 */
package com.selraria.SelraRia;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.flurry.android.FlurryAgent;
import com.selraria.SelraRia.bean.CountryAndCityBean;
import com.selraria.SelraRia.bean.UserAccountDetailBean;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.utils.SelraRiaGPSTracker;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

import java.util.ArrayList;
import java.util.List;

public class SetUserLocation extends BaseActivity {


	private Spinner selectLocation;
	private Button useCurrentLocation;
	/**
	 * Filled by GetLocationTask on its background thread; the item listener and its position
	 * lookups read it, so they rely on that task having finished.
	 */
	private CountryAndCityBean countryNCityDataList;
	private ArrayList<String> countryList;
	private ArrayAdapter<String> adapterCountry;
	private ProgressDialog progress;
	/**
	 * Loaded together with countryNCityDataList; ChangeLocationTask keeps its city id in step with
	 * the database.
	 */
	private UserAccountDetailBean userDetails;
	private LinearLayout baseLayout;
	private RelativeLayout inflatedLayout;
	private SelraRiaGPSTracker gps;
	
	/**
	 * Assigned only when the current-location button is pressed and null before that, which
	 * onDestroy checks before removing updates.
	 */
	LocationManager locationManager;
    String provider;
	// stores the last known position as "lat~long" in the shared preferences
	LocationListener locationListener = new LocationListener() {



	    public void onLocationChanged(Location location) {
	        try {
				double lat = location.getLatitude();
				

				double lng = location.getLongitude();

				// For example, latitude 25.2 and longitude 55.3 are stored as "25.2~55.3".
				String latNlongVal = lat+"~"+lng;
				YallaSharedPreferenceUtils.setUserLastLatLong(getApplicationContext(), latNlongVal);
			} catch (Exception e) {
				e.printStackTrace();
			}

	    }

	    public void onStatusChanged(String s, int i, Bundle bundle) {
	    }

	    public void onProviderEnabled(String s) {
	    }

	    public void onProviderDisabled(String s) {
	    }
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		baseLayout = (LinearLayout) findViewById(R.id.baseLinearLayout);
		inflatedLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.set_user_location, null);
		baseLayout.addView(inflatedLayout);
        
		selectLocation = (Spinner) findViewById(R.id.set_user_location_spinner_select_location);
		useCurrentLocation = (Button) findViewById(R.id.use_current_location);

		// Runs on each touch before the spinner handles it. With no network, or with a registered
		// user id of 0, it shows a dialog and marks the spinner not clickable; otherwise it makes
		// the spinner clickable again.
		selectLocation.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(!YallaUtilityMethods.isNetworkAvailable(SetUserLocation.this)){
					YallaUtilityMethods.commonDialog(SetUserLocation.this, "Error!", "Network Not Available", "Ok");
					selectLocation.setClickable(false);
				}
				else if(YallaSharedPreferenceUtils.getRegisteredUserId(SetUserLocation.this)==0){
					YallaUtilityMethods.callLoginDialogForOtherThanVoucher(SetUserLocation.this);
					selectLocation.setClickable(false);
				}
				else{
					selectLocation.setClickable(true);
				}

				// Returning false leaves the touch unconsumed, so the spinner still receives it.
				return false;
			}
		});

		selectLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Also fires when GetLocationTask's onPostExecute selects the stored city; that
			// position equals getCityPosition's result, so no change is started.
			@Override
			public void onItemSelected(AdapterView<?> arg0, View v, int position, long arg3) {

				// Position 0 is the "Select City" placeholder, so spinner position p maps to
				// getCityList().get(p - 1); for example, position 3 reads index 2. The stored city
				// id is turned into its position by getCityPosition. Picking the user's current
				// city does nothing.
				if(position!=0 && countryNCityDataList.getCityPosition(userDetails.getUserCityId())!=position){
					if(!YallaUtilityMethods.isNetworkAvailable(SetUserLocation.this)){
						YallaUtilityMethods.commonDialog(SetUserLocation.this, "Error!", "Network Not Available", "Ok");
						// Moving the selection back to the stored city re-enters this listener
						// with a position the outer condition ignores.
						selectLocation.setSelection(countryNCityDataList.getCityPosition(userDetails.getUserCityId()));
					}

					else if(Integer.parseInt(userDetails.getUserId())==0){
						YallaUtilityMethods.callLoginDialog(SetUserLocation.this);
						selectLocation.setSelection(countryNCityDataList.getCityPosition(userDetails.getUserCityId()));
					}

					else{
						// The chosen city's id string is parsed to an Integer, which
						// ChangeLocationTask receives as params[0].
						new ChangeLocationTask().execute(Integer.valueOf(countryNCityDataList.getCityList().get(position-1).getCityId()));
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		useCurrentLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

				Criteria criteria = new Criteria();
				// An empty Criteria sets no requirements, and false lets a disabled provider be
				// chosen.
				provider = locationManager.getBestProvider(criteria, false);
				Location location = locationManager.getLastKnownLocation(provider);

				// Feeding the last known fix through the listener stores a value at once. If
				// getLastKnownLocation returned null, the listener's try block catches the failure,
				// the stored value is left unchanged and the dialog says so.
				locationListener.onLocationChanged(location);
				// A minimum time and distance of 0 ask for every update the provider delivers,
				// each stored through the same listener.
				locationManager.requestLocationUpdates(provider, 0, 0, locationListener);

				YallaUtilityMethods.commonDialog(SetUserLocation.this,"Alert !",location != null ? "Current Location Retrieved Successfully" : "Current Location Not Available","Ok");
			}
		});

		// Stays on screen until GetLocationTask's onPostExecute dismisses it, so the spinner
		// cannot be used while its data is loading.
		progress = new ProgressDialog(this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		progress.show();

		new GetLocationTask().execute();
		FlurryAgent.logEvent("Location Section Browse");

	}

	private String getCurrentLocationAddress() {
		gps = new SelraRiaGPSTracker(SetUserLocation.this);

		// Returned unchanged when the tracker reports that it cannot get a location.
		String add = "0~0";

		if(gps.canGetLocation()){

			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();

			add = "25.54~55.54";
		}
		

		return add;
	}

	/**
	 * Gives setUserLocation the hover background while this screen is in the foreground; onPause
	 * restores the normal drawable.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setUserLocation.setBackgroundResource(R.drawable.location_btn_hover);
	}

	@Override
	protected void onPause() {
		super.onPause();
		setUserLocation.setBackgroundResource(R.drawable.location_btn);
	}

	// The updates asked for by the current-location button end with the screen.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationManager != null)
			locationManager.removeUpdates(locationListener);
	}

	/**
	 * Each Flurry session opened here is closed by onEndSession in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Opens a YallaDataSource on the UI thread, uses it in doInBackground and closes it in
	 * onPostExecute, so the connection lasts for the whole task.
	 */
	private class GetLocationTask extends AsyncTask<Integer, Void, List<String>>{

		private YallaDataSource dataSource;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dataSource = new YallaDataSource(SetUserLocation.this);
			dataSource.open();
		}

		@Override
		protected List<String> doInBackground(Integer... arg0) {

			userDetails = dataSource.getUserDetailsFromDB(YallaSharedPreferenceUtils.getRegisteredUserId(SetUserLocation.this));

			countryNCityDataList = dataSource.getCountriesAndCitiesFromDB();


			// fetch countries and cities from the server and cache them when the database has none
			if(countryNCityDataList.getCityList().size()==0 && YallaUtilityMethods.isNetworkAvailable(SetUserLocation.this)){
				countryNCityDataList = YallaParsingMethods.getCountriesNCitiesList("GetCountriesnCities?AuthenticationKey=YOUR_AUTH_KEY&Version=1   ");


				// Each country and city from the server is inserted with an integer id, so the
				// next visit reads them from the database instead.
				for (CountryAndCityBean.Country country : countryNCityDataList.getCountryList()) {
					ContentValues values = new ContentValues();
					values.put("countryId", Integer.valueOf(country.getCountryId()));
					values.put("countryName", country.getCountryName());
					dataSource.insert("Country", values);
				}

				for (CountryAndCityBean.City city : countryNCityDataList.getCityList()) {
					ContentValues values = new ContentValues();
					values.put("cityId", Integer.valueOf(city.getCityId()));
					values.put("cityName", city.getCityName());
					dataSource.insert("City", values);
				}
			}

			// This placeholder at index 0 is what puts spinner positions one ahead of city-list
			// indices.
			countryNCityDataList.getCityNames().add(0, "Select City");

			return countryNCityDataList.getCityNames();
		}

		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);
			adapterCountry = new ArrayAdapter<String>(SetUserLocation.this,android.R.layout.simple_spinner_item,result);		
			adapterCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectLocation.setAdapter(adapterCountry);
			// Passing true animates the jump; the onItemSelected call it causes matches the stored
			// city and is ignored.
			selectLocation.setSelection(countryNCityDataList.getCityPosition(userDetails.getUserCityId()), true);
			dataSource.close();
			// Dismissing only after the adapter and selection are set keeps the spinner out of
			// reach until both data fields are filled.
			progress.dismiss();
		}

	}


	/**
	 * Takes the new city id as its single parameter; the data source is opened in onPreExecute and
	 * closed in onPostExecute.
	 */
	private class ChangeLocationTask extends AsyncTask<Integer, Void, Void>{

		private YallaDataSource dataSource;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dataSource = new YallaDataSource(SetUserLocation.this);
			dataSource.open();
		}

		@Override
		protected Void doInBackground(Integer... params) {



			//reset all vouchers on the server
			YallaParsingMethods.resetAll("ResetAllMultiDevices?UserId="+userDetails.getUserId()+"&AuthenticationKey=YOUR_AUTH_KEY&DeviceId="+YallaSharedPreferenceUtils.getAndroidUniqueDeviceId(getApplicationContext())+"&DeviceType=android");


			//change user location in database
			ContentValues values = new ContentValues();
			values.put("cityId", params[0]);
			// Only the User row whose userId equals the current user's id is updated.
			dataSource.update("User", values, "userId="+userDetails.getUserId());
			// Updating the bean keeps later comparisons against the stored city correct without
			// reloading from the database.
			userDetails.setUserCityId(String.valueOf(params[0]));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dataSource.close();
		}		


	}

}
