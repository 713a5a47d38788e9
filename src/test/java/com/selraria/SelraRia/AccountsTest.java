/*
 * Exercises log in, registration, the rating prompt on back, the account editor and the location
 * picker, each flow starting from the launcher and following the screens it starts. follow reads
 * the class name from the next started intent, loads that class by reflection and launches it with
 * the same intent, so steps chain the way the app moves between screens. Results are checked in
 * four places: alert texts, the user fields held by the local voucher service, the device's User
 * table read through the data source, and the shared preference values.
 */
package com.selraria.SelraRia;

import static com.selraria.SelraRia.utils.YallaSharedPreferenceUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.selraria.SelraRia.bean.UserAccountDetailBean;
import com.selraria.SelraRia.database.YallaDataSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Log in, register, the rate prompt, my account and set location. */
public class AccountsTest extends AppTestSupport {

	/**
	 * Seeded account used by most tests; after logging in it is stored on the device as user id 1.
	 */
	private static final String SARA = "sara@mail.example";

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T follow(Activity from) {
		Intent intent = nextStarted(from);
		try {
			// The unchecked casts let each caller assign the result to the screen type it expects;
			// a wrong expectation fails with ClassCastException at the call site.
			return (T) start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Opens a fresh launcher, presses one of its buttons and returns the screen that press
	 * started.
	 */
	private static <T extends Activity> T fromLauncher(int button) {
		Activity launcher = start(AskForRegisterOrLoginScreen.class);
		click(launcher, button);
		return follow(launcher);
	}

	// logs in (or continues as guest with a null e-mail) and opens a tab from the featured list
	private static <T extends Activity> T tab(String email, String password, int tab) {
		// Logging in adds one screen to the chain: the login form first, then the featured list it
		// starts.
		Activity screen = fromLauncher(email == null ? R.id.register_or_login_screen_button_not_now : R.id.register_or_login_screen_button_login_user);
		if (email != null) {
			logIn(screen, email, password);
			screen = follow(screen);
		}
		click(screen, tab);
		return follow(screen);
	}

	/**
	 * idle() runs the posted selection callback, so its effects are in place before the caller
	 * asserts.
	 */
	private static void select(Activity activity, int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		idle();
	}

	/**
	 * Opens a fresh data source for one query and closes it even when the query throws. For an id
	 * not stored, the tests expect a bean whose getUserId() is null rather than a null bean.
	 */
	private UserAccountDetailBean userRow(int id) {
		YallaDataSource dataSource = new YallaDataSource(context);
		dataSource.open();
		try {
			return dataSource.getUserDetailsFromDB(id);
		} finally {
			dataSource.close();
		}
	}

	private static void assertOpensFeaturedListAfterLogin(Intent next) {
		// The boolean extra "Login" defaults to false here, so a screen started without it fails
		// the check.
		assertEquals(FeaturedListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("Login", false));
	}

	@Test
	public void logInSavesTheUserAndKeepsTheChoice() {
		LoginExistingUser login = fromLauncher(R.id.register_or_login_screen_button_login_user);
		((CheckBox) login.findViewById(R.id.login_existing_user_check_box_keep_me_logged_in)).setChecked(true);
		logIn(login, SARA, "sara123");
		assertOpensFeaturedListAfterLogin(nextStarted(login));
		assertTrue(login.isFinishing());
		// The server's details are copied into the device's User table under id 1 with city id
		// "2".
		assertEquals("Sara Khan", userRow(1).getUserName());
		assertEquals("2", userRow(1).getUserCityId());
		assertEquals(1, getRegisteredUserId(context));
		assertTrue(isUserLogIn(context) && isKeepMeLoggedInChecked(context));
		assertEquals(SARA, getRegisteredUserEmailId(context));
		// the password is neither kept nor logged as typed
		assertTrue(rows("select Password from User where userId=1").matches("\\S+:\\S+"));
		assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("sara123")));

		// With the user remembered, the launcher's login button goes straight to the featured list
		// without the form.
		Activity launcher = start(AskForRegisterOrLoginScreen.class);
		click(launcher, R.id.register_or_login_screen_button_login_user);
		assertOpensFeaturedListAfterLogin(nextStarted(launcher));

		// offline, the user stored on the device gets in by e-mail
		setNetwork(false);
		// The id is reset to 0 so the offline path has to set it again from the stored row.
		setRegisteredUserId(context, 0);
		login = start(LoginExistingUser.class);
		// Any password passes offline, showing that path matches on the stored e-mail only.
		logIn(login, SARA, "any");
		assertOpensFeaturedListAfterLogin(nextStarted(login));
		assertEquals(1, getRegisteredUserId(context));
	}

	@Test
	public void logInRefusals() {
		LoginExistingUser login = fromLauncher(R.id.register_or_login_screen_button_login_user);
		// Each row is e-mail, password and expected alert; one screen serves all three, so each
		// refusal must leave the form usable for the next.
		String[][] cases = { { SARA, "", "Please enter your email and password" },
				{ SARA, "wrong", "Invalid email or password" },
				{ "lina@mail.example", "lina123", "Your account is not verified yet, please check your email" } };
		for (String[] c : cases) {
			logIn(login, c[0], c[1]);
			assertEquals(c[2], alertMessage());
		}
		// Offline, an account never stored on the device is refused: no screen starts, no row 3
		// exists and the registered id stays 0.
		setNetwork(false);
		logIn(login, "omar@mail.example", "omar123");
		assertEquals("No Network Connectivity", alertMessage());
		assertNull(nextStarted(login));
		assertNull(userRow(3).getUserId());
		assertEquals(0, getRegisteredUserId(context));
	}

	/**
	 * Fills every field, chooses the city by spinner position and gender position 2, then submits.
	 * The password holds '=' and '&', so it only arrives intact if the request encodes it.
	 */
	private static void fillRegistration(Activity register, String email, String confirm, String mobile, int city) {
		type(register, R.id.register_new_user_edit_text_user_name, "Nadia Saleh");
		type(register, R.id.register_new_user_edit_text_user_email, email);
		type(register, R.id.register_new_user_edit_text_user_confirm_email, confirm);
		type(register, R.id.register_new_user_edit_text_user_password, "nadia=1&2");
		type(register, R.id.register_new_user_edit_text_user_contact_number, mobile);
		select(register, R.id.register_new_user_spinner_user_city, city);
		select(register, R.id.register_new_user_spinner_user_gender, 2);
		click(register, R.id.register_new_user_button_register);
	}

	@Test
	public void registerANewUser() {
		RegisterNewUser register = fromLauncher(R.id.register_or_login_screen_button_register_new_user);
		// Spinner position 3 holds Sharjah, and the service later records city "3" for that
		// choice.
		assertEquals("Sharjah", ((Spinner) register.findViewById(R.id.register_new_user_spinner_user_city)).getItemAtPosition(3));
		fillRegistration(register, "nadia@mail.example", "nadia@mail.example", "0504445566", 3);
		assertOpensFeaturedListAfterLogin(nextStarted(register));
		// The password reaches the service unchanged, '=' and '&' included.
		assertEquals("nadia=1&2", service.userField("nadia@mail.example", "password"));
		LoginExistingUser login = start(LoginExistingUser.class);
		logIn(login, "nadia@mail.example", "nadia=1&2");
		assertOpensFeaturedListAfterLogin(nextStarted(login));
		assertEquals("3", service.userField("nadia@mail.example", "city"));
		assertEquals("Female", service.userField("nadia@mail.example", "gender"));
		// The second log in stores the new account on the device as user id 4.
		assertEquals(4, getRegisteredUserId(context));
		UserAccountDetailBean row = userRow(4);
		assertEquals("Nadia Saleh", row.getUserName());
		assertEquals("3", row.getUserCityId());
		assertTrue(isUserLogIn(context));
		assertEquals("nadia@mail.example", getRegisteredUserEmailId(context));
	}

	@Test
	public void registrationRefusals() {
		RegisterNewUser register = fromLauncher(R.id.register_or_login_screen_button_register_new_user);
		// Each row is e-mail, confirm e-mail, mobile and expected alert: empty fields, a short
		// number, a malformed e-mail, a mismatch, then an address the service already holds.
		String[][] cases = { { "", "", "0504445566", "All fields are required" },
				{ "nadia@mail.example", "nadia@mail.example", "1234", "Please enter valid contact number" },
				{ "nadia@", "nadia@", "0504445566", "Please enter valid email address" },
				{ "nadia@mail.example", "nadia@mail.example.org", "0504445566", "Email and confirm email do not match" },
				{ SARA, SARA, "0504445566", "This email is already registered" } };
		for (String[] c : cases) {
			fillRegistration(register, c[0], c[1], c[2], 1);
			assertEquals(c[3], alertMessage());
		}
		// offline the cities come from the City table
		setNetwork(false);
		// A fresh screen is started so its spinner is filled while the network is down.
		register = start(RegisterNewUser.class);
		assertEquals(6, ((Spinner) register.findViewById(R.id.register_new_user_spinner_user_city)).getCount());
		fillRegistration(register, "nadia@mail.example", "nadia@mail.example", "0504445566", 1);
		assertEquals("No Network Connectivity", alertMessage());
		// The service holds no id for the address, so the offline refusal sent nothing.
		assertNull(service.userField("nadia@mail.example", "id"));
		assertNull(nextStarted(register));
	}

	private static AlertDialog backOnLauncher(Activity launcher) {
		// Clearing recorded dialogs first makes a null return mean that this back press opened
		// none, rather than returning an older one.
		ShadowAlertDialog.reset();
		launcher.onBackPressed();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backAsksForARatingFiveTimes() {
		// Each declined prompt finishes the launcher; five declines are allowed, and the sixth
		// back press finishes it without any dialog.
		for (int i = 1; i <= 5; i++) {
			Activity launcher = start(AskForRegisterOrLoginScreen.class);
			AlertDialog prompt = backOnLauncher(launcher);
			assertEquals("Would you like to rate SelraRia on Google Play?", alertMessage());
			prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			idle();
			assertTrue(launcher.isFinishing());
		}
		Activity launcher = start(AskForRegisterOrLoginScreen.class);
		assertNull(backOnLauncher(launcher));
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void backAsksNoMoreOnceRated() {
		Activity launcher = start(AskForRegisterOrLoginScreen.class);
		// Accepting starts the store page through a market URI and sets the rated flag; from then
		// on back finishes the launcher with no prompt.
		backOnLauncher(launcher).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.selraria.SelraRia", nextStarted(launcher).getData().toString());
		assertTrue(isAppRated(context));
		launcher = start(AskForRegisterOrLoginScreen.class);
		assertNull(backOnLauncher(launcher));
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void myAccountLoadsAndUpdatesTheUser() {
		MyAccount account = tab(SARA, "sara123", R.id.myAccountImageView);
		assertEquals("Sara Khan", text(account, R.id.my_account_edit_text_user_name));
		assertEquals("0501112233", text(account, R.id.my_account_edit_text_user_contact_number));
		assertEquals("Dubai", ((Spinner) account.findViewById(R.id.my_account_spinner_user_city)).getSelectedItem());
		assertEquals("Female", ((Spinner) account.findViewById(R.id.my_account_spinner_user_gender)).getSelectedItem());
		// The service's sync mark for user "1" is true after the screen loads the account and
		// false after the update below.
		assertTrue(service.hasSynced("1"));

		// The '&' in the name checks that the update request carries it intact.
		type(account, R.id.my_account_edit_text_user_name, "Sara Malik & Sons");
		type(account, R.id.my_account_edit_text_user_contact_number, "0509998877");
		select(account, R.id.my_account_spinner_user_city, 3);
		click(account, R.id.my_account_button_update_my_account);
		assertEquals("You have successfully updated your account.", alertMessage());
		assertEquals("Sara Malik & Sons", service.userField(SARA, "name"));
		assertEquals("0509998877", service.userField(SARA, "mobile"));
		assertEquals("3", service.userField(SARA, "city"));
		assertFalse(service.hasSynced("1"));
		UserAccountDetailBean row = userRow(1);
		assertEquals("Sara Malik & Sons", row.getUserName());
		assertEquals("0509998877", row.getUserMobileNumber());
		assertEquals("3", row.getUserCityId());
		// An update writes the chosen city to both city columns of the row.
		assertEquals("3", row.getUserProfileCityId());
		// back to the first city on the same screen
		select(account, R.id.my_account_spinner_user_city, 2);
		click(account, R.id.my_account_button_update_my_account);
		assertEquals("2", service.userField(SARA, "city"));
		assertEquals("2", userRow(1).getUserCityId());
		// Al Ain has id 7: the screen shows the city by its id
		select(account, R.id.my_account_spinner_user_city, 4);
		click(account, R.id.my_account_button_update_my_account);
		// A freshly started screen must map the stored id 7 back to spinner position 4.
		assertEquals("Al Ain", ((Spinner) start(MyAccount.class).findViewById(R.id.my_account_spinner_user_city)).getSelectedItem());
	}

	@Test
	public void myAccountChecksTheFieldsAndKeepsAnUnchangedCity() {
		MyAccount account = tab("omar@mail.example", "omar123", R.id.myAccountImageView);
		// Each invalid field blocks the update; correcting one reveals the next refusal in order:
		// empty field, short number, malformed e-mail, then a mismatch.
		type(account, R.id.my_account_edit_text_user_name, "");
		click(account, R.id.my_account_button_update_my_account);
		assertEquals("All fields are required", alertMessage());
		type(account, R.id.my_account_edit_text_user_name, "Omar Said");
		type(account, R.id.my_account_edit_text_user_contact_number, "1234");
		click(account, R.id.my_account_button_update_my_account);
		assertEquals("Please enter valid contact number", alertMessage());
		type(account, R.id.my_account_edit_text_user_contact_number, "0502223344");
		type(account, R.id.my_account_edit_text_user_email, "omar@");
		click(account, R.id.my_account_button_update_my_account);
		assertEquals("Please enter valid email address", alertMessage());
		type(account, R.id.my_account_edit_text_user_email, "omar.ali@mail.example");
		click(account, R.id.my_account_button_update_my_account);
		// Changing only the e-mail field is refused as a mismatch.
		assertEquals("Email and confirm email do not match", alertMessage());
		// The service still holds the old name, so none of the refused attempts reached it.
		assertEquals("Omar Ali", service.userField("omar@mail.example", "name"));

		type(account, R.id.my_account_edit_text_user_email, "omar@mail.example");
		click(account, R.id.my_account_button_update_my_account);
		assertEquals("Omar Said", service.userField("omar@mail.example", "name"));
		assertTrue(service.hasSynced("2"));
		assertEquals("Omar Said", userRow(2).getUserName());
		// The city was not touched on this screen, so the stored city id stays "1".
		assertEquals("1", userRow(2).getUserCityId());

		// without the server's answer the device keeps the account as it was
		service.stop();
		type(account, R.id.my_account_edit_text_user_name, "Omar Z");
		click(account, R.id.my_account_button_update_my_account);
		// The failed request leaves the device row unchanged.
		assertEquals("Unable to reach the server, please try again", alertMessage());
		assertEquals("Omar Said", userRow(2).getUserName());
	}

	@Test
	public void setLocationChangesTheCityAndStoresTheCurrentPosition() {
		SetUserLocation location = tab(SARA, "sara123", R.id.setUserLocation);
		Spinner cities = (Spinner) location.findViewById(R.id.set_user_location_spinner_select_location);
		assertEquals("Dubai", cities.getSelectedItem());
		assertTrue(service.hasSynced("1"));
		// Each spinner change is saved at once, with no button, and clears the service's sync
		// mark.
		select(location, R.id.set_user_location_spinner_select_location, 3);
		assertFalse(service.hasSynced("1"));
		assertEquals("3", userRow(1).getUserCityId());
		select(location, R.id.set_user_location_spinner_select_location, 2);
		assertEquals("2", userRow(1).getUserCityId());
		// Muscat (id 4), then Al Ain (id 7) at position 4
		select(location, R.id.set_user_location_spinner_select_location, 5);
		select(location, R.id.set_user_location_spinner_select_location, 4);
		assertEquals("7", userRow(1).getUserCityId());

		// The provider is enabled and given a last known position before the screen is built.
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(25.2);
		fix.setLongitude(55.3);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Built through a controller so the test can destroy the same instance later.
		ActivityController<SetUserLocation> screen = Robolectric.buildActivity(SetUserLocation.class).setup();
		idle();
		click(screen.get(), R.id.use_current_location);
		assertEquals("Current Location Retrieved Successfully", alertMessage());
		// The position is stored as latitude and longitude joined by '~': 25.2 and 55.3 give
		// "25.2~55.3".
		assertEquals("25.2~55.3", getUserLastLatLong(context));
		// the screen follows the position until it is destroyed
		assertTrue(shadowOf(manager).getLocationUpdateListeners().contains(screen.get().locationListener));
		screen.destroy();
		assertFalse(shadowOf(manager).getLocationUpdateListeners().contains(screen.get().locationListener));
	}

	@Test
	public void setLocationRefusesGuestsAndOffline() {
		SetUserLocation location = tab(null, null, R.id.setUserLocation);
		Spinner cities = (Spinner) location.findViewById(R.id.set_user_location_spinner_select_location);
		// A touch on the spinner is enough for a guest to get the alert, before any selection.
		cities.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("Please login or register to use this feature.", alertMessage());
		// Selecting anyway brings a different message, the one worded for vouchers.
		select(location, R.id.set_user_location_spinner_select_location, 3);
		assertEquals("Please login or register to view this voucher.", alertMessage());
		setNetwork(false);
		cities.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("Network Not Available", alertMessage());
		// Reset so the next check cannot read the dialog from the touch above.
		ShadowAlertDialog.reset();
		select(location, R.id.set_user_location_spinner_select_location, 4);
		assertEquals("Network Not Available", alertMessage());
		// The offline selection is not kept: the spinner still shows Dubai and the guest row 0
		// keeps city "2".
		assertEquals("Dubai", cities.getSelectedItem());
		assertEquals("2", userRow(0).getUserCityId());
	}
}
