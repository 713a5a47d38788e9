/*
 * Base for the Robolectric tests. Before each test it starts a local voucher service on a free
 * port, points the HTTP proxy properties at it, makes AsyncTask work run inline and reports the
 * network as up; after each test it stops the service. The static helpers start activities, click,
 * type and read views. Each helper that can post work drains the main looper, so callbacks have
 * run before the caller asserts.
 */
package com.selraria.SelraRia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.selraria.SelraRia.database.MySQLiteHelper;

import voucherservice.VoucherService;

/** Each test gets a fresh stand-in web service, reached through the proxy setting, and a network that is up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected VoucherService service;
	protected Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startService() throws Exception {
		// Port 0 lets the system choose a free port, which getPort() reports for the proxy
		// setting.
		service = VoucherService.start(0);
		// HTTP requests made through the proxy settings then reach the local service whatever host
		// they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
		// AsyncTask work finishes during the call that started it, so no test has to wait for a
		// background result.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		setNetwork(true);
	}

	@After
	public void stopService() {
		service.stop();
	}

	/**
	 * Replaces the active network info, so the app's connectivity checks see a Wi-Fi network that
	 * is either CONNECTED or DISCONNECTED.
	 */
	protected void setNetwork(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume; idle() then runs whatever
		// those steps posted.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, null);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Removes the returned intent from the queue of started activities, so each call consumes one
	 * and returns null when none remain.
	 */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog was recorded or the latest one is no longer showing, so a
		// dismissed alert does not count.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void logIn(Activity login, String email, String password) {
		type(login, R.id.login_existing_user_edit_text_email, email);
		type(login, R.id.login_existing_user_edit_text_password, password);
		click(login, R.id.login_existing_user_button_login);
	}

	/** The rows of a query on the app's database: columns joined by ':', rows by ' '. */
	protected String rows(String sql) {
		StringBuilder b = new StringBuilder();
		// try-with-resources closes the cursor and the helper even when the query throws.
		try (MySQLiteHelper helper = new MySQLiteHelper(context); Cursor c = helper.getReadableDatabase().rawQuery(sql, null)) {
			while (c.moveToNext())
				for (int i = 0; i < c.getColumnCount(); i++)
					b.append(i > 0 ? ":" : b.length() > 0 ? " " : "").append(c.getString(i));
		}
		return b.toString();
	}
}
