/*
 * Checks the launcher screen and the navigation tabs. The launcher shows three buttons and stores
 * an orientation value: 1 with default qualifiers and 0 on an xlarge screen. It also holds a
 * location listener from creation until it is destroyed. The tab test enters as a guest once. It
 * then opens a fresh ContactUs screen for each tab, clicks the tab, and starts whatever screen the
 * click asked for.
 */
package com.selraria.SelraRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

public class LauncherAndTabsTest extends AppTestSupport {

	@Test
	public void launcherShowsItsThreeButtonsAndMarksAPhone() {
		ActivityController<AskForRegisterOrLoginScreen> controller = Robolectric.buildActivity(AskForRegisterOrLoginScreen.class).setup();
		AskForRegisterOrLoginScreen launcher = controller.get();
		assertTrue(shown(launcher, R.id.register_or_login_screen_button_register_new_user));
		assertTrue(shown(launcher, R.id.register_or_login_screen_button_login_user));
		assertTrue(shown(launcher, R.id.register_or_login_screen_button_not_now));
		// With the default device qualifiers the launcher stores 1.
		assertEquals(1, YallaSharedPreferenceUtils.getOrientationValue(launcher));
		// the launcher follows the position until it is destroyed
		ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		// The listener is read from the launcher's own field, so the test checks that exact object
		// being registered and then removed.
		assertTrue(locations.getLocationUpdateListeners().contains(launcher.locationListener));
		controller.destroy();
		assertFalse(locations.getLocationUpdateListeners().contains(launcher.locationListener));
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void launcherMarksATablet() {
		// A value of 1 is stored first, so reading 0 afterwards shows the launcher overwrites it
		// on an xlarge screen rather than keeping it.
		YallaSharedPreferenceUtils.saveOrientationValue(context, 1);
		start(AskForRegisterOrLoginScreen.class);
		assertEquals(0, YallaSharedPreferenceUtils.getOrientationValue(context));
	}

	@Test
	public void everyTabOpensItsScreen() {
		// The tabs and screens arrays are parallel: index i pairs a tab id with the screen it must
		// open, so both need the same length (nine each).
		int[] tabs = { R.id.button_A_Z, R.id.buttonPremium, R.id.buttonNearMe, R.id.search, R.id.setUserLocation,
				R.id.aboutImageView, R.id.myAccountImageView, R.id.plannerImageView, R.id.myVouchersImageView };
		Class<?>[] screens = { FreeCategoriesActivity.class, PremiumListActivity.class, NearMeNew.class,
				SearchActivity.class, SetUserLocation.class, AboutUs.class, MyAccount.class, PlannerActivity.class,
				SavedVouchers.class };
		// The guest entry runs once before the loop; every tab screen below starts after it.
		click(start(AskForRegisterOrLoginScreen.class), R.id.register_or_login_screen_button_not_now);
		for (int i = 0; i < tabs.length; i++) {
			// A new ContactUs screen for each tab means nextStarted reads only the intent started
			// by this click.
			Activity from = start(ContactUs.class);
			click(from, tabs[i]);
			Intent intent = nextStarted(from);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity screen = start((Class<Activity>) screens[i], intent);
			assertFalse(screen.isFinishing());
			// A non-empty baseLinearLayout shows that the target screen inflated its layout and
			// did not close itself.
			assertTrue(((ViewGroup) screen.findViewById(R.id.baseLinearLayout)).getChildCount() > 0);
		}
	}
}
