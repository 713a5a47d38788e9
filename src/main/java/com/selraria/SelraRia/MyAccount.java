package com.selraria.SelraRia;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.flurry.android.FlurryAgent;
import com.selraria.SelraRia.bean.CountryAndCityBean;
import com.selraria.SelraRia.bean.UserAccountDetailBean;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Shows the registered user's account details and lets the user update
 * them.
 */
public class MyAccount extends BaseActivity {
	// Registrant Information Fields
	private EditText userName;
	private EditText userEmail;
	private EditText userConfirmEmail;
	private EditText userContactNumber;
	private Spinner userCity;
	private Spinner userGender;
	// Button Fields for update and cancel my account data
	private Button cancelRegistrationButton;
	private Button updateAccountButton;
	LinearLayout baseLayout, inflatedLayout;
	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}"
					+ "(.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");
	CountryAndCityBean countryNCityDataList;
	UserAccountDetailBean userDetails;
	ArrayAdapter<String> adapter_user_country, adapter_user_city;
	ArrayAdapter<?> adapter_user_gender;
	ArrayList<String> countryList, cityList;
	ProgressDialog progress;
	private List<String> genderList;
	private String registrantEmail;
	private String registrantConfirmEmail;
	private String registrantMobile;
	private String registrantName;
	private String registrantCityId;
	private String registrantGender;
	private String registrantPreviousCityId;
	String currentDate = (String) DateFormat.format("MM/dd/yyyy hh:mm AAA",
			Calendar.getInstance().getTime());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseLayout = (LinearLayout) findViewById(R.id.baseLinearLayout);
		inflatedLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.my_account, null);
		baseLayout.addView(inflatedLayout);
		// fields of registration
		userName = (EditText) findViewById(R.id.my_account_edit_text_user_name);
		userEmail = (EditText) findViewById(R.id.my_account_edit_text_user_email);
		userConfirmEmail = (EditText) findViewById(R.id.my_account_edit_text_user_confirm_email);
		userContactNumber = (EditText) findViewById(R.id.my_account_edit_text_user_contact_number);
		userCity = (Spinner) findViewById(R.id.my_account_spinner_user_city);
		userGender = (Spinner) findViewById(R.id.my_account_spinner_user_gender);

		cancelRegistrationButton = (Button) findViewById(R.id.my_account_button_update_cancel);
		updateAccountButton = (Button) findViewById(R.id.my_account_button_update_my_account);
		// Gender Options
		genderList = new ArrayList<String>();
		// Index 0 is a placeholder. Positions 1 and 2 must stay "Male" and "Female" to match the
		// gender listener and fillUserDetails.
		genderList.add("Select Gender (Male,Female)");
		genderList.add("Male");
		genderList.add("Female");
		adapter_user_gender = new ArrayAdapter<String>(MyAccount.this,
				android.R.layout.simple_spinner_item, genderList);
		adapter_user_gender
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userGender.setAdapter(adapter_user_gender);

		progress = new ProgressDialog(MyAccount.this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		// Shown before the load task and dismissed in its onPostExecute. Because the dialog cannot
		// be cancelled, the form is blocked until userDetails is loaded.
		progress.show();

		FlurryAgent.logEvent("MyAccount Section Browse");

		// accessing user details from database
		new FillUserDetailsTask().execute();

		userCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != 0) {
					// Spinner position 0 is the "Select City" placeholder, so position p maps to
					// city index p - 1 (position 3 reads getCityList().get(2)); choosing the
					// placeholder keeps the last city id.
					registrantCityId = ""
							+ countryNCityDataList.getCityList()
									.get(position - 1).getCityId();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		cancelRegistrationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearAllFields();
			}
		});

		updateAccountButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Click action
				registrantName = userName.getText().toString();
				registrantEmail = userEmail.getText().toString();
				registrantConfirmEmail = userConfirmEmail.getText().toString();
				registrantMobile = userContactNumber.getText().toString();
				if (validateUserDetails()) {
					// Starting a new async task
					new UpdateUserDetailsAsyncTask().execute();
				}
			}
		});

		userGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 1) {
					registrantGender = "Male";
				} else if (position == 2) {
					registrantGender = "Female";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	private class UpdateUserDetailsAsyncTask extends AsyncTask<Void, Void, Boolean> {

		YallaDataSource dataSource = new YallaDataSource(MyAccount.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.show();
			// Opened on the UI thread before the background work and closed in onPostExecute,
			// after the update has finished.
			dataSource.open();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Name, email and mobile are read from the fields again here rather than taken from
			// the values captured on click. Password and DOB are sent empty, and CountryId is
			// always 0.
			String url = "UpdateRegistrantDetails?UserId="
					+ userDetails.getUserId() + "&RegistrantName="
					+ YallaUtilityMethods.encode(userName.getText().toString()) + "&RegistrantEmail="
					+ YallaUtilityMethods.encode(userEmail.getText().toString()) + "&RegistrantPassword="
					+ "&RegistrantMobile="
					+ YallaUtilityMethods.encode(userContactNumber.getText().toString())
					+ "&RegistrantDOB=" + "&RegistrantGender=" + registrantGender
					+ "&CityId=" + registrantCityId + "&CountryId=" + 0
					+ "&AuthenticationKey=YOUR_AUTHENTICATION_KEY&Version=1";

			// Without the server's answer nothing is reset or stored here.
			if (!YallaParsingMethods.updateExistingUser(url)) {
				return false;
			}

			ContentValues contentValues = new ContentValues();
			Log.e("pre-curr", registrantPreviousCityId + "-"
					+ registrantCityId);
			// a changed city resets the user's data on all devices
			if (!registrantPreviousCityId.equals(registrantCityId)) {
				// Only a changed city triggers the device reset and writes cityId and
				// profileCityId; otherwise the row keeps its stored city columns.
				url = "ResetAllMultiDevices?UserId="
						+ userDetails.getUserId()
						+ "&AuthenticationKey=YOUR_AUTHENTICATION_KEY" + "&DeviceId="
						+ YallaSharedPreferenceUtils.getAndroidUniqueDeviceId(getApplicationContext())
						+ "&DeviceType=android";
				YallaParsingMethods.resetAll(url);
				contentValues.put("cityId", registrantCityId);
				contentValues.put("profileCityId", registrantCityId);
				registrantPreviousCityId = registrantCityId;
			}

			// update user table
			contentValues.put("Gender", registrantGender);
			contentValues.put("Name", registrantName);
			contentValues.put("Mobile", registrantMobile);
			dataSource.update("User", contentValues,
					"userId=" + userDetails.getUserId());
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dataSource.close();
			progress.dismiss();
			YallaUtilityMethods.commonDialog(MyAccount.this, "Alert !",
					result ? "You have successfully updated your account."
							: "Unable to reach the server, please try again", "Ok");
		}
	}

	private class FillUserDetailsTask extends AsyncTask<Void, Void, Void> {
		YallaDataSource dataSource;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dataSource = new YallaDataSource(MyAccount.this);
			dataSource.open();
		}

		@Override
		protected Void doInBackground(Void... params) {
			userDetails = dataSource.getUserDetailsFromDB(YallaSharedPreferenceUtils.getRegisteredUserId(MyAccount.this));
			// Captured before any edit, and again at each city change, so that
			// UpdateUserDetailsAsyncTask can tell whether the city changed.
			registrantPreviousCityId = userDetails.getUserProfileCityId();
			countryNCityDataList = getCountriesAndCities(MyAccount.this, dataSource);

			// Adding country items to the Country dropdown spinner
			countryList = (ArrayList<String>) countryNCityDataList
					.getCountryNames();
			// Index 0 is a placeholder. The city listener and validateUserDetails both treat
			// position 0 as nothing chosen.
			countryList.add(0, "Select Country");
			// Adding city items to the City dropdown spinner
			cityList = (ArrayList<String>) countryNCityDataList.getCityNames();
			cityList.add(0, "Select City");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Creating adapter for Country dropdown spinner
			adapter_user_country = new ArrayAdapter<String>(MyAccount.this,
					android.R.layout.simple_spinner_item, countryList);
			// Setting the dropdown list style
			adapter_user_country
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// Creating adapter for City dropdown spinner
			adapter_user_city = new ArrayAdapter<String>(MyAccount.this,
					android.R.layout.simple_spinner_item, cityList);

			// Setting the dropdown list style
			adapter_user_city
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// Setting the adapter on the spinner
			userCity.setAdapter(adapter_user_city);
			// The spinner shows the stored profile city, or the placeholder when it is not in the
			// list. The selection also fires the city listener, which sets registrantCityId.
			userCity.setSelection(countryNCityDataList.getCityPosition(userDetails
					.getUserProfileCityId()));

			// Setting the gender selection here fires the gender listener, so registrantGender
			// reflects the stored value even if the user never touches the spinner.
			fillUserDetails();

			dataSource.close();
			progress.dismiss();
		}
	}

	// Countries and cities from the local tables, or from the service (then stored) when the City
	// table is empty. RegisterNewUser loads its city list the same way.
	static CountryAndCityBean getCountriesAndCities(Context ctx, YallaDataSource dataSource) {
		CountryAndCityBean countryNCityDataList = dataSource.getCountriesAndCitiesFromDB();

		// Cities are downloaded only when the local City table is empty and a network is
		// available. Otherwise the list stays empty and the spinner holds only the
		// placeholder.
		if (countryNCityDataList.getCityList().size() == 0) {
			if (YallaUtilityMethods.isNetworkAvailable(ctx)) {
				countryNCityDataList = YallaParsingMethods
						.getCountriesNCitiesList("GetCountriesnCities?AuthenticationKey=YOUR_AUTHENTICATION_KEY&Version=1   ");
				ContentValues values;
				// Storing the countries in the local database
				for (CountryAndCityBean.Country country : countryNCityDataList
						.getCountryList()) {
					values = new ContentValues();
					values.put("countryId", country.getCountryId());
					values.put("countryName", country.getCountryName());
					dataSource.insert("Country", values);
				}
				// Storing the cities in the local database
				for (CountryAndCityBean.City city : countryNCityDataList.getCityList()) {
					values = new ContentValues();
					values.put("cityId", city.getCityId());
					values.put("cityName", city.getCityName());
					dataSource.insert("City", values);
				}
			}
		}
		return countryNCityDataList;
	}

	/**
	 * This method fills the imported user details to the fields in my account
	 * page
	 */
	private void fillUserDetails() {
		userName.setText(userDetails.getUserName());
		userEmail.setText(userDetails.getUserEmail());
		userConfirmEmail.setText(userDetails.getUserEmail());
		userContactNumber.setText(userDetails.getUserMobileNumber());
		if (userDetails.getUserGender() != null
				&& userDetails.getUserGender().equalsIgnoreCase("Male")) {
			userGender.setSelection(1);
		} else if (userDetails.getUserGender() != null
				&& userDetails.getUserGender().equalsIgnoreCase("Female")) {
			userGender.setSelection(2);
		} else {
			userGender.setSelection(0);
		}
	}

	/**
	 * This method validates the user details before they are updated
	 * 
	 * @return Boolean Validity of the data entered
	 */
	private boolean validateUserDetails() {
		// Checks run in order and only the first failure shows a dialog. Spinners come first, then
		// the non-empty name and mobile, then a mobile length of 5 to 15 characters inclusive (for
		// example, "1234" is rejected and a 10-digit number passes), then a valid e-mail given
		// twice, as RegisterNewUser checks them.
		boolean validity = false;
		if (userGender.getSelectedItemPosition() != 0
				&& userCity.getSelectedItemPosition() != 0) {
			if (!registrantName.equals("")
					&& !registrantMobile.equals("")) {
				if (registrantMobile.length() >= 5
						&& registrantMobile.length() <= 15) {
					if (!EMAIL_ADDRESS_PATTERN.matcher(registrantEmail).matches()) {
						YallaUtilityMethods.commonDialog(MyAccount.this, "Error",
								"Please enter valid email address", "OK");
					} else if (!registrantEmail.equals(registrantConfirmEmail)) {
						YallaUtilityMethods.commonDialog(MyAccount.this, "Error",
								"Email and confirm email do not match", "OK");
					} else {
						validity = true;
					}
				} else {
					YallaUtilityMethods.commonDialog(MyAccount.this, "Error",
							"Please enter valid contact number", "OK");
				}
			} else {
				YallaUtilityMethods.commonDialog(MyAccount.this, "Error",
						"All fields are required", "OK");
			}
		} else {
			YallaUtilityMethods.commonDialog(MyAccount.this, "Error",
					"All fields are required", "OK");
		}
		return validity;
	}

	/**
	 * Resets the My Account tab background when the activity is paused
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// With an orientation value of 1 the tab drawable is kept; any other value restores the
		// plain side-navigation background.
		if (YallaSharedPreferenceUtils.getOrientationValue(MyAccount.this) != 1) {
			myAccountImageView.setBackgroundResource(R.drawable.left_nevi);
		}
	}

	/**
	 * Highlights the My Account tab when the activity is resumed
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// An orientation value of 1 highlights the tab drawable; any other value highlights the
		// side-navigation drawable.
		if (YallaSharedPreferenceUtils.getOrientationValue(MyAccount.this) == 1) {
			myAccountImageView.setBackgroundResource(R.drawable.myaccount_tab_hover);
		} else {
			myAccountImageView.setBackgroundResource(R.drawable.left_nevi_hover);
		}
	}

	/**
	 * At onStart we are opening Flurry sessions
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop so that each visible period of this screen is one
		// analytics session.
		FlurryAgent.onStartSession(MyAccount.this,
				"YOUR_FLURRY_API_KEY");
	}

	/**
	 * At onStop we are closing Flurry sessions
	 */
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(MyAccount.this);
	}

	// clearing all registration fields
	private void clearAllFields() {
		// The email fields are left as they are. Resetting both spinners to the placeholder makes
		// validation fail until the user chooses a gender and city again.
		userName.setText("");
		userContactNumber.setText("");
		userGender.setSelection(0);
		userCity.setSelection(0);
	}

}
