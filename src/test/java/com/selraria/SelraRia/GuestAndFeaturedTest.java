/*
 * Drives the guest path with Robolectric: tapping "Not now" on the launcher, then checking which
 * rows land in the local database and which screen starts next. The featured-list test builds
 * FeaturedListActivity from the intent that tap produced, checks the list order and the NEW badge,
 * then edits campaigns on the test service and reopens the list to see the edits. Every test uses
 * the shared fixture from AppTestSupport (service, context, rows, setNetwork, nextStarted).
 * Network state matters: an offline guest entry fails until one online entry has stored the data.
 */
package com.selraria.SelraRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selraria.SelraRia.bean.VoucherDetailsBean;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Continue as guest, the featured list, and the service calls no screen makes. */
public class GuestAndFeaturedTest extends AppTestSupport {

	/**
	 * Returns the intent the launcher started after the tap, or null when nothing was started,
	 * which is what the offline case expects.
	 */
	private Intent notNow() {
		Activity launcher = start(AskForRegisterOrLoginScreen.class);
		click(launcher, R.id.register_or_login_screen_button_not_now);
		return nextStarted(launcher);
	}

	@Test
	public void notNowOnlineSavesTheGuestStoresTheCampaignsAndOpensTheFeaturedList() {
		Intent next = notNow();
		assertEquals(FeaturedListActivity.class.getName(), next.getComponent().getClassName());
		// The guest is stored as userId 0 with city 2; the featured queries below filter on these
		// same two values.
		assertEquals("2", rows("select cityId from User where userId=0"));
		assertEquals("1 2 3 4 5 6 8 9 10 11", rows("select campaignId from AllVoucherDetails order by campaignId"));
		assertEquals("11 12", rows("select branchId from Branch where campaignId=1 order by branchId"));
		// After a successful online guest entry the reset flag stays at 0.
		assertEquals(0, YallaSharedPreferenceUtils.getResetFlag(context));
	}

	@Test
	public void notNowOfflineFailsOnlyBeforeTheFirstOnlineRun() {
		setNetwork(false);
		// With no network and no earlier online run, the tap starts no screen and shows the
		// connectivity alert instead.
		assertNull(notNow());
		assertEquals("No Network Connectivity", alertMessage());
		setNetwork(true);
		// One online entry stores the data, so the next offline entry can reach the featured list.
		notNow();
		setNetwork(false);
		assertEquals(FeaturedListActivity.class.getName(), notNow().getComponent().getClassName());
	}

	private ListView openFeaturedList(ActivityController<FeaturedListActivity> screen) {
		screen.setup();
		idle();
		return (ListView) screen.get().findViewById(R.id.featured_list_activity_listview);
	}

	/**
	 * Formats the campaign ids of the adapter items in display order, e.g. "[1, 3, 2, 9]", so the
	 * whole order is checked with one assertion.
	 */
	private static String ids(ListView list) {
		int[] ids = new int[list.getAdapter().getCount()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = ((VoucherDetailsBean.Voucher) list.getAdapter().getItem(i)).getCampaignId();
		return Arrays.toString(ids);
	}

	private static String row(ListView list, int position, int id) {
		// Builds each row view fresh with a null convertView and reads one child's text, so the
		// check does not depend on what the list has drawn.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void featuredListSyncsListsByPriorityClearsNewOnPauseAndTakesServerChanges() {
		Intent intent = notNow();
		ActivityController<FeaturedListActivity> screen = Robolectric.buildActivity(FeaturedListActivity.class, intent);
		ListView list = openFeaturedList(screen);
		// The list order 1, 3, 2, 9 follows the stored priorities 1 to 4 for guest user 0 in city
		// 2.
		assertEquals("[1, 3, 2, 9]", ids(list));
		assertEquals("1 2 3 4", rows("select priority from FeaturedVouchers where userId=0 and cityId=2 order by priority"));
		assertEquals("  NEW  ", row(list, 0, R.id.right_corner_frame_layout_text_view));

		list.performItemClick(null, 0, 0);
		Intent detail = nextStarted(screen.get());
		assertEquals(FeatureDetail.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the campaign id under the "JORDAN" extra, and the "featured" tab
		// value.
		assertEquals(1, detail.getIntExtra("JORDAN", 0));
		assertEquals("featured", detail.getStringExtra("tab_value"));

		screen.pause().stop().destroy();
		// Taking the screen through pause, stop and destroy clears isNew on every stored featured
		// row.
		assertEquals("0 0 0 0", rows("select isNew from FeaturedVouchers"));

		// Campaign 9 gets priority 0 and drops out of the list; campaign 3 moves to priority 5 and
		// comes after 2, giving [1, 2, 3].
		service.modifyCampaign(1, "title", "Two pizzas for one");
		service.modifyCampaign(3, "priority", "5");
		service.modifyCampaign(9, "priority", "0");
		list = openFeaturedList(Robolectric.buildActivity(FeaturedListActivity.class, intent));
		assertEquals("[1, 2, 3]", ids(list));
		// The changed title is shown in capitals, and the badge stays empty because isNew was
		// cleared when the first screen paused.
		assertEquals("TWO PIZZAS FOR ONE", row(list, 0, R.id.featured_list_activity_item_layout_textview_adTitle));
		assertEquals("", row(list, 0, R.id.right_corner_frame_layout_text_view));
	}

	@Test
	public void countryListAndTheStagingPathAnswer() {
		// Calls the parsing helpers directly with a request path, with no screen involved, and
		// checks both the parsed country names and the raw XML response.
		String request = "GetCountriesnCities?AuthenticationKey=YOUR_AUTH_KEY&Version=1";
		assertEquals(Arrays.asList("United Arab Emirates", "Oman"), YallaParsingMethods.getCountryList(request));
		String xml = YallaParsingMethods.getXmlFromRequest(request);
		assertTrue(xml, xml.contains("<GetCountriesnCitiesResponse xmlns=\"http://staging.example/Voucher_WebService/Voucher.asmx\">"));
		assertTrue(xml, xml.contains("<CountryName>Oman</CountryName>"));
	}
}
