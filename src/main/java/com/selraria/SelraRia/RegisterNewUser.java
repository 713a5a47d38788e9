/*
 * Signs up a new user in two background steps. onCreate builds the form, shows a progress dialog
 * that cannot be cancelled and starts LoadCitiesTask to fill the city spinner. The spinner
 * listeners store the chosen city id and gender in fields, and the register button copies the text
 * fields before validateUserDetails checks them. Only a passing check starts RegisterTask, which
 * needs a network, refuses an e-mail that is already taken and then calls LoginExistingUser.logIn.
 * A null result from that call opens the featured list; any other string is shown as an alert.
 */
package com.selraria.SelraRia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.selraria.SelraRia.bean.CountryAndCityBean;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * Registration of a new user with the fields MyAccount edits plus a password. A new e-mail is
 * registered (AddRegistrant) and the user is then logged in as in LoginExistingUser.
 */
public class RegisterNewUser extends Activity {

	private EditText userName, userEmail, userConfirmEmail, userPassword, userContactNumber;
	private Spinner userCity, userGender;
	private Button registerButton;
	ProgressDialog progress;
	/**
	 * Set by LoadCitiesTask off the UI thread; the city listener indexes its city list, so it must
	 * be loaded before a city can be picked.
	 */
	CountryAndCityBean countryNCityDataList;
	/**
	 * Copied from the text fields on each press of the button, so validation and RegisterTask see
	 * what was typed at that moment.
	 */
	private String registrantName, registrantEmail, registrantConfirmEmail, registrantPassword, registrantMobile;
	/**
	 * Set only by the spinner listeners and never cleared, so choosing the placeholder again keeps
	 * the earlier value; validation therefore checks spinner positions, not these strings.
	 */
	private String registrantCityId, registrantGender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_new_user);

		userName = (EditText) findViewById(R.id.register_new_user_edit_text_user_name);
		userEmail = (EditText) findViewById(R.id.register_new_user_edit_text_user_email);
		userConfirmEmail = (EditText) findViewById(R.id.register_new_user_edit_text_user_confirm_email);
		userPassword = (EditText) findViewById(R.id.register_new_user_edit_text_user_password);
		userContactNumber = (EditText) findViewById(R.id.register_new_user_edit_text_user_contact_number);
		userCity = (Spinner) findViewById(R.id.register_new_user_spinner_user_city);
		userGender = (Spinner) findViewById(R.id.register_new_user_spinner_user_gender);
		registerButton = (Button) findViewById(R.id.register_new_user_button_register);

		// Gender options as in MyAccount: index 0 is the placeholder.
		List<String> genderList = new ArrayList<String>();
		genderList.add("Select Gender (Male,Female)");
		genderList.add("Male");
		genderList.add("Female");
		ArrayAdapter<String> adapter_user_gender = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, genderList);
		adapter_user_gender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userGender.setAdapter(adapter_user_gender);

		progress = new ProgressDialog(RegisterNewUser.this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		// The dialog cannot be cancelled and LoadCitiesTask.onPostExecute dismisses it, so the
		// form stays blocked until the city list is in place.
		progress.show();
		new LoadCitiesTask().execute();

		userCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the "Select City" placeholder, so position p is city p - 1.
				if (position != 0) {
					// Example: position 3 reads city index 2 of the bean's list, which is the
					// third name after the "Select City" entry.
					registrantCityId = "" + countryNCityDataList.getCityList().get(position - 1).getCityId();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		userGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the placeholder and leaves registrantGender as it was.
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

		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				registrantName = userName.getText().toString();
				registrantEmail = userEmail.getText().toString();
				registrantConfirmEmail = userConfirmEmail.getText().toString();
				registrantPassword = userPassword.getText().toString();
				registrantMobile = userContactNumber.getText().toString();
				// RegisterTask reads the fields set just above, so they must be copied before it
				// starts.
				if (validateUserDetails()) {
					new RegisterTask().execute();
				}
			}
		});
	}

	/**
	 * MyAccount's checks (both spinners chosen, every field filled, a mobile of 5 to 15
	 * characters), then a valid e-mail given twice. Only the first failure is shown.
	 */
	private boolean validateUserDetails() {
		String message = null;
		// A field counts as empty only when it equals "", so a field of spaces passes this check.
		if (userGender.getSelectedItemPosition() == 0 || userCity.getSelectedItemPosition() == 0
				|| registrantName.equals("") || registrantMobile.equals("") || registrantEmail.equals("")
				|| registrantConfirmEmail.equals("") || registrantPassword.equals("")) {
			message = "All fields are required";
		} else if (registrantMobile.length() < 5 || registrantMobile.length() > 15) {
			// Example: "1234" (4 characters) stops here, while "12345" goes on to the e-mail
			// check.
			message = "Please enter valid contact number";
		} else if (!MyAccount.EMAIL_ADDRESS_PATTERN.matcher(registrantEmail).matches()) {
			message = "Please enter valid email address";
		} else if (!registrantEmail.equals(registrantConfirmEmail)) {
			message = "Email and confirm email do not match";
		}
		if (message != null) {
			YallaUtilityMethods.commonDialog(RegisterNewUser.this, "Error", message, "OK");
		}
		// True only when no branch above set a message.
		return message == null;
	}

	// Fills the city spinner from the City table or the service, as MyAccount does.
	private class LoadCitiesTask extends AsyncTask<Void, Void, List<String>> {

		/**
		 * Opened on the UI thread before the background work and closed in onPostExecute, so it
		 * stays open for the whole load.
		 */
		private YallaDataSource dataSource;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dataSource = new YallaDataSource(RegisterNewUser.this);
			dataSource.open();
		}

		@Override
		protected List<String> doInBackground(Void... params) {
			// Runs off the UI thread and stores the bean in the field that the city listener
			// reads.
			countryNCityDataList = MyAccount.getCountriesAndCities(RegisterNewUser.this, dataSource);
			// A new list is built, so adding the placeholder leaves the bean's own name list
			// unchanged.
			List<String> cityList = new ArrayList<String>(countryNCityDataList.getCityNames());
			// The placeholder at index 0 moves each city up one place; the city listener subtracts
			// 1 to undo this.
			cityList.add(0, "Select City");
			return cityList;
		}

		@Override
		protected void onPostExecute(List<String> cityList) {
			super.onPostExecute(cityList);
			ArrayAdapter<String> adapter_user_city = new ArrayAdapter<String>(RegisterNewUser.this, android.R.layout.simple_spinner_item, cityList);
			adapter_user_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			userCity.setAdapter(adapter_user_city);
			// Closed only after the spinner has its adapter, then the dialog from onCreate is
			// dismissed.
			dataSource.close();
			progress.dismiss();
		}
	}

	// Checks the e-mail is free, registers the user and logs the user in.
	private class RegisterTask extends AsyncTask<Void, Void, String> {

		private YallaDataSource dataSource;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reuses the dialog from onCreate to block further taps while the request runs.
			progress.show();
			dataSource = new YallaDataSource(RegisterNewUser.this);
			dataSource.open();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Each string returned here becomes the alert text in onPostExecute; null means the
			// user was registered and logged in.
			if (!YallaUtilityMethods.isNetworkAvailable(RegisterNewUser.this)) {
				return "No Network Connectivity";
			}
			if (YallaParsingMethods.checkIfUserAlreadyRegistered("CheckRegistrantEmail?Email=" + YallaUtilityMethods.encode(registrantEmail))) {
				return "This email is already registered";
			}
			// The Registrant parameters of MyAccount's UpdateRegistrantDetails, without the user
			// id; DOB is sent empty and CountryId 0 as there.
			String url = "AddRegistrant?RegistrantName=" + YallaUtilityMethods.encode(registrantName)
					+ "&RegistrantEmail=" + YallaUtilityMethods.encode(registrantEmail)
					+ "&RegistrantPassword=" + YallaUtilityMethods.encode(registrantPassword)
					+ "&RegistrantMobile=" + YallaUtilityMethods.encode(registrantMobile)
					+ "&RegistrantDOB=" + "&RegistrantGender=" + registrantGender
					+ "&CityId=" + registrantCityId + "&CountryId=" + 0
					+ "&AuthenticationKey=YOUR_AUTHENTICATION_KEY&Version=1";
			// logIn receives the AddRegistrant request with the e-mail and password, and its
			// return value goes unchanged to onPostExecute.
			return LoginExistingUser.logIn(RegisterNewUser.this, dataSource, url, registrantEmail, registrantPassword);
		}

		@Override
		protected void onPostExecute(String alert) {
			super.onPostExecute(alert);
			// Closed before the next screen opens or the alert shows, whatever the outcome.
			dataSource.close();
			progress.dismiss();
			if (alert == null) {
				// Reached only when every step returned null.
				LoginExistingUser.openFeaturedList(RegisterNewUser.this, registrantEmail, false);
			} else {
				YallaUtilityMethods.commonDialog(RegisterNewUser.this, "Alert !", alert, "Ok");
			}
		}
	}
}
