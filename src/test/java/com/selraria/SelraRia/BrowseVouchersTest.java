/*
 * Runs the voucher browsing screens end to end against the local voucher service: free and premium
 * category lists, keyword and category search, the near me map and list, and the planner. Each
 * test sets a last known position, enters through the launcher as a guest or a logged-in user, and
 * opens a tab from the featured list. It then checks the campaign ids listed, the rows the sync
 * wrote to the database, alert texts, and which detail screen a picked row starts and with which
 * id. Helpers pick adapter rows, choose rows in the filter dialog, release the distance slider and
 * pick a date in the planner.
 */
package com.selraria.SelraRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selraria.SelraRia.bean.VoucherDetailsBean;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;

import java.util.Calendar;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Free (A-Z), premium, search, near me and planner, each reached through its tab. */
public class BrowseVouchersTest extends AppTestSupport {

	/**
	 * Id of the distance text in a list row; the free, premium, search and near me lists all read
	 * it.
	 */
	private static final int DISTANCE = R.id.featured_list_activity_item_layout_textview_distance;

	// The device stands at the seed's guest point; the user enters as a guest ("Not now") or logs in as Sara.
	private Activity enter(boolean registered) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(25.54);
		here.setLongitude(55.54);
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Every provider gets the same last known position, so whichever one the app queries
		// returns this point.
		for (String provider : locationManager.getAllProviders())
			shadowOf(locationManager).setLastKnownLocation(provider, here);
		Activity screen = start(AskForRegisterOrLoginScreen.class);
		if (registered) {
			click(screen, R.id.register_or_login_screen_button_login_user);
			// The login form is launched from the launcher's started intent, and a successful log
			// in starts the featured list.
			screen = start(LoginExistingUser.class, nextStarted(screen));
			logIn(screen, "sara@mail.example", "sara123");
		} else {
			click(screen, R.id.register_or_login_screen_button_not_now);
		}
		return start(FeaturedListActivity.class, nextStarted(screen));
	}

	private static <T extends Activity> T tab(Activity from, int tab, Class<T> screen) {
		// The started intent's target is not checked here: the screen is built from the class
		// passed in.
		click(from, tab);
		return start(screen, nextStarted(from));
	}

	private static void pick(AdapterView<?> list, int position) {
		// The row view comes from the adapter so the click carries a real row; idle() then runs
		// what the click posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		idle();
	}

	private static String ids(AdapterView<?> list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			b.append(i == 0 ? "" : ",").append(((VoucherDetailsBean.Voucher) list.getAdapter().getItem(i)).getCampaignId());
		return b.toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String rowText(AdapterView<?> list, int position, int id) {
		// Renders the row again through getView with no recycled view and reads one of its text
		// views.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	// The filter button, then the given rows of the filter dialog; the voucher ids listed after that.
	private static String filter(Activity screen, int button, int list, int... choices) {
		click(screen, button);
		for (int choice : choices)
			pick((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.list_view_id_in_filter_dialog_layout), choice);
		return ids((AdapterView<?>) screen.findViewById(list));
	}

	private static void assertDetail(Intent intent, Class<?> screen, String key, int campaignId) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// A missing extra reads as the default 0, so it fails for any real campaign id.
		assertEquals(campaignId, intent.getIntExtra(key, 0));
	}

	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		idle();
	}

	// Releases the near me slider at the given kilometres
	private static void slide(NearMeNew nearMe, int km) {
		SeekBar slider = nearMe.findViewById(R.id.near_me_seek_bar);
		slider.setProgress(km);
		// setProgress alone does not reach the screen's release handler, so onStopTrackingTouch is
		// called directly.
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		idle();
	}

	private static String pins(GoogleMap map) {
		StringBuilder pins = new StringBuilder();
		// Marker titles in map order, each followed by ';'.
		for (MarkerOptions pin : map.getMarkers())
			pins.append(pin.getTitle()).append(";");
		return pins.toString();
	}

	// Picks today plus the given days in the planner's date dialog and presses its OK button.
	private static void pickDate(PlannerActivity planner, int days) {
		click(planner, R.id.planner_user_details_button_date_picker);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		// Calendar months are 0-based, as DatePickerDialog expects, so they pass through
		// unchanged.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void freeVouchersAreSyncedListedByCategoryAndOpened() {
		FreeCategoriesActivity free = tab(enter(false), R.id.button_A_Z, FreeCategoriesActivity.class);
		AdapterView<?> grid = free.findViewById(R.id.a_z_categories_gridview);
		AdapterView<?> list = free.findViewById(R.id.a_z_categories_listview);
		// Twelve grid cells match the twelve distinct Category rows written by the sync.
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("12:12", rows("select count(*), count(distinct categoryId) from Category"));
		// Guest rows are stored under user id 0 and the city id 2; each pair is campaign id and
		// new flag.
		assertEquals("1:1 2:1 5:1 6:1 9:1 10:1", rows("select campaignId, isNew from FreeVouchers where userId=0 and cityId=2 order by 1"));
		// One campaign can sit under several category and sub-category pairs: campaign 5 is under
		// category 1 with sub-category 101 and under category 5 with 501.
		assertEquals("1:101 5:501", rows("select categoryId, subCategoryId from CatSubCatMapping where campaignId=5 order by 1"));
		assertEquals("2.29", rows("select distance from AllVoucherDetails where campaignId=5"));
		assertEquals("Drinks:2 Pizzas:2", rows("select itemGroupName, count(*) from HomeDelivery where campaignId=5 group by 1 order by 1"));

		pick(grid, 0);
		assertTrue(shown(free, R.id.a_z_categories_frame_layout));
		assertEquals("1,5", ids(list));
		// Row 1 is campaign 5, flagged new; the badge text is padded with two spaces on each side.
		assertEquals("  NEW  ", rowText(list, 1, R.id.right_corner_frame_layout_text_view));
		// The stored 2.29 km shows as whole kilometres: 2KM.
		assertEquals("DISTANCE: 2KM", rowText(list, 1, DISTANCE));
		pick(list, 1);
		// Free rows start the phone detail screen with the campaign id under the extra "SHIVA".
		assertDetail(nextStarted(free), FeatureDetail.class, "SHIVA", 5);

		// Pressing the same tab again swaps the list back for the grid.
		click(free, R.id.button_A_Z);
		assertTrue(shown(free, R.id.a_z_categories_gridview));
		assertFalse(shown(free, R.id.a_z_categories_frame_layout));
	}

	@Test
	public void freeFiltersSortByNameDateAndDistanceAndNarrowToASubCategory() {
		FreeCategoriesActivity free = tab(enter(false), R.id.button_A_Z, FreeCategoriesActivity.class);
		AdapterView<?> grid = free.findViewById(R.id.a_z_categories_gridview);
		int button = R.id.a_z_categories_button_filter, list = R.id.a_z_categories_listview;
		pick(grid, 0);
		// Restaurants: 1 Luigi Trattoria 1.50 km, 120 days left; 5 Pizza Home 2.29 km, 45 days left
		assertEquals("5,1", filter(free, button, list, 2));
		assertEquals("1,5", filter(free, button, list, 3));
		assertEquals("1,5", filter(free, button, list, 1, 1));
		// That sub-category holds neither voucher, so the alert shows and the list keeps its rows.
		assertEquals("Offers Coming Soon !", alertMessage());

		// Back from the list returns to the grid.
		free.onBackPressed();
		assertTrue(shown(free, R.id.a_z_categories_gridview));
		pick(grid, 10);
		// Nightlife: 9 Sky Lounge (1101), 10 Beat Club (1102)
		assertEquals("9,10", ids((AdapterView<?>) free.findViewById(list)));
		// Choice 0 orders by name: Beat Club (10) before Sky Lounge (9). Choice 1 then 0 keeps
		// sub-category 1101 only, which leaves 9.
		assertEquals("10,9", filter(free, button, list, 0));
		assertEquals("9", filter(free, button, list, 1, 0));
	}

	@Test
	public void freeSyncAppliesModifiedAndDeletedAndPauseClearsTheNewBadge() throws Exception {
		Activity featured = enter(false);
		click(featured, R.id.button_A_Z);
		ActivityController<FreeCategoriesActivity> screen = Robolectric.buildActivity(FreeCategoriesActivity.class, nextStarted(featured)).setup();
		idle();
		// These service changes happen after the first sync. Campaign 5 is moved to a single pair,
		// 2 gets a new title and 9 is removed. The stored position is moved as well, so the next
		// sync recomputes distances from it.
		service.modifyCampaign(5, "cats", "5:502");
		service.modifyCampaign(2, "title", "Two for one");
		service.removeCampaign(9);
		YallaSharedPreferenceUtils.setUserLastLatLong(context, "25.55~55.55");

		// onPause clears the flags on a thread of its own: wait for it
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		screen.pause();
		// Any thread that appeared during pause with a default "Thread-" name is joined, waiting
		// up to ten seconds for each.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (!before.contains(thread) && thread.getName().startsWith("Thread-"))
				thread.join(10000);
		// All six rows remain, but none is flagged new.
		assertEquals("0:6", rows("select max(isNew), count(*) from FreeVouchers"));

		// Resuming syncs again and applies the changes made above.
		screen.resume();
		idle();
		// Campaign 9 is gone from the vouchers and from its category mappings.
		assertEquals("1 2 5 6 10", rows("select campaignId from FreeVouchers order by 1"));
		assertEquals("", rows("select * from CatSubCatMapping where campaignId=9"));
		assertEquals("5:502", rows("select categoryId, subCategoryId from CatSubCatMapping where campaignId=5"));
		assertEquals("Two for one", rows("select adTitle from AllVoucherDetails where campaignId=2"));
		// Campaign 1's distance is 0.00 from the moved position.
		assertEquals("0.00", rows("select distance from AllVoucherDetails where campaignId=1"));
		AdapterView<?> list = screen.get().findViewById(R.id.a_z_categories_listview);
		pick((AdapterView<?>) screen.get().findViewById(R.id.a_z_categories_gridview), 0);
		// Category 1 now lists only campaign 1, since 5 now sits under category 5 only.
		assertEquals("1", ids(list));
		// With the flags cleared the badge text is empty.
		assertEquals("", rowText(list, 0, R.id.right_corner_frame_layout_text_view));
	}

	@Test
	public void premiumVoucherAsksAGuestToLogIn() {
		PremiumListActivity premium = tab(enter(false), R.id.buttonPremium, PremiumListActivity.class);
		// Premium campaigns are stored in their own table, also under guest id 0 and city 2.
		assertEquals("3 4 8 11", rows("select campaignId from PremiumVouchers where userId=0 and cityId=2 order by 1"));
		pick((AdapterView<?>) premium.findViewById(R.id.premium_categories_gridview), 3);
		AdapterView<?> list = premium.findViewById(R.id.premium_categories_listview);
		assertEquals("3", ids(list));
		pick(list, 0);
		// A guest picking a premium row gets the login alert and no screen starts.
		assertEquals("Please login or register to view this voucher.", alertMessage());
		assertNull(nextStarted(premium));
	}

	@Test
	public void premiumVouchersAreSortedAndOpenForARegisteredUser() {
		// Set before entering, so the first sync already carries campaign 4's new pair and
		// sub-category choice 1 keeps only 4.
		service.modifyCampaign(4, "cats", "4:402");
		PremiumListActivity premium = tab(enter(true), R.id.buttonPremium, PremiumListActivity.class);
		int button = R.id.premium_categories_button_filter, list = R.id.premium_categories_listview;
		pick((AdapterView<?>) premium.findViewById(R.id.premium_categories_gridview), 3);
		// Beauty and Spa: 3 Lotus Spa 18.00 km, 90 days left; 4 Mode Avenue 8.99 km, 75 days left
		assertEquals("3,4", ids((AdapterView<?>) premium.findViewById(list)));
		// Premium rows label the distance in mixed case, and 8.99 km shows as 8KM: the fraction is
		// dropped, not rounded.
		assertEquals("Distance: 8KM", rowText((AdapterView<?>) premium.findViewById(list), 1, DISTANCE));
		// Choice 2 puts 4 (75 days left) before 3 (90); choice 0 orders by name; choice 3 puts 4
		// (8.99 km) before 3 (18.00 km).
		assertEquals("4,3", filter(premium, button, list, 2));
		assertEquals("3,4", filter(premium, button, list, 0));
		assertEquals("4,3", filter(premium, button, list, 3));
		assertEquals("4", filter(premium, button, list, 1, 1));
		pick((AdapterView<?>) premium.findViewById(list), 0);
		// Premium rows start the detail screen with the campaign id under the extra "KIRAN".
		assertDetail(nextStarted(premium), FeatureDetail.class, "KIRAN", 4);
		// On a phone the premium list finishes once a detail opens, unlike the tablet case below.
		assertTrue(premium.isFinishing());
	}

	@Test
	public void premiumRowsStillShownOpenAfterASubCategoryWithoutVouchers() {
		PremiumListActivity premium = tab(enter(true), R.id.buttonPremium, PremiumListActivity.class);
		pick((AdapterView<?>) premium.findViewById(R.id.premium_categories_gridview), 0);
		// Restaurants: 11 Arabic only, so Italian finds none and the list stays
		assertEquals("11", filter(premium, R.id.premium_categories_button_filter, R.id.premium_categories_listview, 1, 0));
		assertEquals("Offers Coming Soon !", alertMessage());
		// The row kept after the empty filter still opens its own voucher, 11.
		pick((AdapterView<?>) premium.findViewById(R.id.premium_categories_listview), 0);
		assertDetail(nextStarted(premium), FeatureDetail.class, "KIRAN", 11);
	}

	@Test
	public void searchNeedsACriterionAndListsMatchesNearestFirst() {
		SearchActivity search = tab(enter(false), R.id.search, SearchActivity.class);
		click(search, R.id.search_activity_button_search);
		// Searching with no category, sub-category or keyword is refused.
		assertEquals("Please provide search criteria", alertMessage());

		((Spinner) search.findViewById(R.id.search_activity_spinner_select_category)).setSelection(1);
		// idle() lets the category selection refill the sub-category spinner before it is read.
		idle();
		Spinner subCategory = search.findViewById(R.id.search_activity_spinner_select_sub_category);
		assertEquals("Italian", subCategory.getAdapter().getItem(1));
		subCategory.setSelection(1);
		idle();
		click(search, R.id.search_activity_button_search);
		AdapterView<?> list = search.findViewById(R.id.search_activity_list_view);
		assertTrue(shown(search, R.id.search_activity_list_view));
		// The results replace the criteria form: the list is shown and the form hidden.
		assertFalse(shown(search, R.id.search_activity_layout_linear_layout));
		// Campaign 1 (1.50 km) comes before 5 (2.29 km), nearest first.
		assertEquals("1,5", ids(list));
		assertEquals("DISTANCE: 2KM", rowText(list, 1, DISTANCE));
		pick(list, 1);
		assertDetail(nextStarted(search), FeatureDetail.class, "SHIVA", 5);

		search = start(SearchActivity.class);
		// The keyword contains '&' and still matches campaign 2.
		type(search, R.id.search_activity_button_select_keyword, "coffee & cake");
		click(search, R.id.search_activity_button_search);
		assertEquals("2", ids((AdapterView<?>) search.findViewById(R.id.search_activity_list_view)));
	}

	@Test
	public void searchTakesTheSubCategoryShown() {
		Activity featured = enter(false);
		SearchActivity search = tab(featured, R.id.search, SearchActivity.class);
		// Before any category the sub-category list holds them all, Italian first
		Spinner subCategory = search.findViewById(R.id.search_activity_spinner_select_sub_category);
		assertEquals("Italian", subCategory.getAdapter().getItem(1));
		select(subCategory, 1);
		click(search, R.id.search_activity_button_search);
		assertEquals("1,5", ids((AdapterView<?>) search.findViewById(R.id.search_activity_list_view)));

		// The category chosen last decides the search: a sub-category picked under category 1 does
		// not narrow the search in category 11, which lists both of its vouchers.
		search = tab(featured, R.id.search, SearchActivity.class);
		Spinner category = search.findViewById(R.id.search_activity_spinner_select_category);
		select(category, 1);
		select((Spinner) search.findViewById(R.id.search_activity_spinner_select_sub_category), 1);
		select(category, 11);
		click(search, R.id.search_activity_button_search);
		assertEquals("9,10", ids((AdapterView<?>) search.findViewById(R.id.search_activity_list_view)));
	}

	@Test
	public void nearMePinsVouchersAndTheSliderKeepsThoseWithinReach() {
		NearMeNew nearMe = tab(enter(false), R.id.buttonNearMe, NearMeNew.class);
		GoogleMap map = ((SupportMapFragment) nearMe.getSupportFragmentManager().findFragmentById(R.id.mapView_near_me)).getMap();
		// Eleven markers: the current position plus the ten free and premium vouchers of the city.
		assertEquals(11, map.getMarkers().size());
		assertEquals("Current Location", map.getMarkers().get(0).getTitle());
		assertEquals(55.54, map.getMarkers().get(0).getPosition().longitude, 1e-9);
		// Before the slider is used, the camera zoom is 5.
		assertEquals(5f, map.getCameraUpdate().getZoom(), 0);

		// At 12 km the label updates, three voucher markers drop, the zoom becomes 12 and the
		// camera centres on the device's latitude.
		slide(nearMe, 12);
		assertEquals("12 KM", text(nearMe, R.id.near_me_distance_covered));
		assertEquals(8, map.getMarkers().size());
		assertEquals(12f, map.getCameraUpdate().getZoom(), 0);
		assertEquals(25.54, map.getCameraUpdate().getTarget().latitude, 1e-9);

		click(nearMe, R.id.near_me_button_list_view);
		AdapterView<?> list = nearMe.findViewById(R.id.near_me_list_view);
		// The list holds the seven vouchers still pinned; the last, 9, shows 10KM.
		assertEquals("1,5,2,11,8,4,9", ids(list));
		assertEquals("DISTANCE: 10KM", rowText(list, 6, DISTANCE));
		pick(list, 0);
		// Near me rows start the detail screen with the campaign id under the extra "JORDAN".
		assertDetail(nextStarted(nearMe), FeatureDetail.class, "JORDAN", 1);

		click(nearMe, R.id.near_me_button_filter_by_category);
		// The filter opens in a popup window whose content view holds both spinners and the finish
		// button.
		View popup = nearMe.popupWindow.getContentView();
		Spinner category = popup.findViewById(R.id.near_me_filter_dialog_button_select_category);
		Spinner subCategory = popup.findViewById(R.id.near_me_filter_dialog_button_select_sub_category);
		popup.findViewById(R.id.near_me_filter_dialog_button_finished).performClick();
		// Finishing with nothing chosen is refused, as in search.
		assertEquals("Please provide search criteria", alertMessage());
		// Before any category the sub-category list holds them all, Italian first
		select(subCategory, 1);
		popup.findViewById(R.id.near_me_filter_dialog_button_finished).performClick();
		idle();
		// Only the two vouchers of the chosen sub-category stay pinned, besides the current
		// position.
		assertEquals("Current Location;Luigi Trattoria;Pizza Home;", pins(map));
		// a row still on the list opens the voucher it shows
		pick(list, 2);
		assertDetail(nextStarted(nearMe), FeatureDetail.class, "JORDAN", 2);
		// Back on the list brings the map frame back.
		nearMe.onBackPressed();
		assertTrue(shown(nearMe, R.id.near_me_frame_layout));

		click(nearMe, R.id.near_me_button_filter_by_category);
		select(category, 1);
		select(subCategory, 1);
		select(category, 11);
		popup.findViewById(R.id.near_me_filter_dialog_button_finished).performClick();
		idle();
		// Finishing with criteria closes the popup.
		assertFalse(nearMe.popupWindow.isShowing());
		// Nightlife, whatever sub-category Restaurants had: Beat Club is 32.81 km away, beyond the 12 km chosen
		assertEquals("Current Location;Sky Lounge;", pins(map));
	}

	@Test
	public void nearMeWithoutANetworkShowsNoVouchers() {
		Activity featured = enter(false);
		// The network goes down after the featured list loaded and before near me opens.
		setNetwork(false);
		NearMeNew nearMe = tab(featured, R.id.buttonNearMe, NearMeNew.class);
		slide(nearMe, 12);
		// The progress dialog is not left showing when nothing can be fetched.
		assertFalse(nearMe.progress.isShowing());
		assertEquals("Current Location;", pins(((SupportMapFragment) nearMe.getSupportFragmentManager().findFragmentById(R.id.mapView_near_me)).getMap()));
		click(nearMe, R.id.near_me_button_list_view);
		// The list view reports no vouchers rather than showing an empty list.
		assertEquals("No Vouchers Available", alertMessage());
	}

	@Test
	public void plannerRefusesAPastDateAndFillsTheGroupsForAnArea() {
		PlannerActivity planner = tab(enter(false), R.id.plannerImageView, PlannerActivity.class);
		// Each Attraction and Location row is id, name and city id 2.
		assertEquals("3:Dubai Mall:2 4:Burj Khalifa:2 5:Global Village:2", rows("select * from Attraction order by 1"));
		assertEquals("3:Marina:2 4:Downtown:2 5:Deira:2", rows("select * from Location order by 1"));
		click(planner, R.id.planner_user_details_button_inspire_me);
		// Without a date the search is refused before the criteria are checked.
		assertEquals("Please select a date", alertMessage());

		pickDate(planner, -1);
		assertEquals("Selected date can not be a past date", alertMessage());
		// A past date is refused and the date label stays empty.
		assertEquals("", text(planner, R.id.planner_user_details_text_view_select_date));
		pickDate(planner, 1);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// The label reads day/month/year with a trailing space; Calendar.MONTH is 0-based, hence
		// the +1.
		assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH) + "/" + (tomorrow.get(Calendar.MONTH) + 1) + "/" + tomorrow.get(Calendar.YEAR) + " ",
				text(planner, R.id.planner_user_details_text_view_select_date));
		click(planner, R.id.planner_user_details_button_inspire_me);
		// A date alone is not enough: an area or another criterion is required.
		assertEquals("Please select search criteria", alertMessage());

		((Spinner) planner.findViewById(R.id.planner_user_details_spinner_area)).setSelection(2);
		idle();
		click(planner, R.id.planner_user_details_button_inspire_me);
		ExpandableListView groups = planner.findViewById(R.id.expandableListView);
		assertTrue(shown(planner, R.id.expandableListView));
		// Each group's child count is appended as text, so the string holds one digit per group
		// for the eight groups.
		StringBuilder counts = new StringBuilder();
		for (int g = 0; g < 8; g++)
			counts.append(groups.getExpandableListAdapter().getChildrenCount(g));
		// Downtown: 2 breakfast, 1 lunch, 4 shopping, 9 drinks, 6 others
		assertEquals("10110101", counts.toString());
		// Picking empty group 1 alerts. Picking group 0 expands it, so flat position 1 becomes its
		// first child, campaign 2.
		pick(groups, 1);
		assertEquals("No Vouchers Available", alertMessage());
		pick(groups, 0);
		pick(groups, 1);
		assertDetail(nextStarted(planner), FeatureDetail.class, "JORDAN", 2);
	}

	@Test
	public void plannerWithoutAReplyShowsNoGroups() {
		PlannerActivity planner = tab(enter(false), R.id.plannerImageView, PlannerActivity.class);
		pickDate(planner, 1);
		((Spinner) planner.findViewById(R.id.planner_user_details_spinner_area)).setSelection(2);
		idle();
		// The service stops after the criteria are set, so only the search request finds no server
		// and no group is built.
		service.stop();
		click(planner, R.id.planner_user_details_button_inspire_me);
		assertEquals(0, ((ExpandableListView) planner.findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void aLogInFetchesEveryCampaignOfTheCityAsAGuestGets() {
		Activity featured = enter(true);
		SearchActivity search = tab(featured, R.id.search, SearchActivity.class);
		// A logged-in search finds premium campaign 4 by keyword.
		type(search, R.id.search_activity_button_select_keyword, "dresses");
		click(search, R.id.search_activity_button_search);
		assertEquals("4", ids((AdapterView<?>) search.findViewById(R.id.search_activity_list_view)));

		PlannerActivity planner = tab(featured, R.id.plannerImageView, PlannerActivity.class);
		pickDate(planner, 1);
		((Spinner) planner.findViewById(R.id.planner_user_details_spinner_area)).setSelection(3);
		idle();
		click(planner, R.id.planner_user_details_button_inspire_me);
		// Deira's dinner group: Pizza Home, free and not featured
		ExpandableListView groups = planner.findViewById(R.id.expandableListView);
		// Child 0 of group 4 is campaign 5.
		assertEquals(5, ((VoucherDetailsBean.Voucher) groups.getExpandableListAdapter().getChild(4, 0)).getCampaignId());

		NearMeNew nearMe = tab(featured, R.id.buttonNearMe, NearMeNew.class);
		// Eleven markers, the same count the guest gets.
		assertEquals(11, ((SupportMapFragment) nearMe.getSupportFragmentManager().findFragmentById(R.id.mapView_near_me)).getMap().getMarkers().size());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void onATabletEveryVoucherListOpensTheTabletDetail() {
		Activity featured = enter(true);
		FreeCategoriesActivity free = tab(featured, R.id.button_A_Z, FreeCategoriesActivity.class);
		pick((AdapterView<?>) free.findViewById(R.id.a_z_categories_gridview), 0);
		pick((AdapterView<?>) free.findViewById(R.id.a_z_categories_listview), 0);
		assertDetail(nextStarted(free), FeatureDetailTablet.class, "SHIVA", 1);

		PremiumListActivity premium = tab(featured, R.id.buttonPremium, PremiumListActivity.class);
		pick((AdapterView<?>) premium.findViewById(R.id.premium_categories_gridview), 3);
		pick((AdapterView<?>) premium.findViewById(R.id.premium_categories_listview), 0);
		assertDetail(nextStarted(premium), FeatureDetailTablet.class, "KIRAN", 3);
		// Unlike the phone premium list, the tablet one stays open after starting the detail.
		assertFalse(premium.isFinishing());

		SearchActivity search = tab(featured, R.id.search, SearchActivity.class);
		type(search, R.id.search_activity_button_select_keyword, "massage");
		click(search, R.id.search_activity_button_search);
		pick((AdapterView<?>) search.findViewById(R.id.search_activity_list_view), 0);
		assertDetail(nextStarted(search), FeatureDetailTablet.class, "SHIVA", 3);

		NearMeNew nearMe = tab(featured, R.id.buttonNearMe, NearMeNew.class);
		click(nearMe, R.id.near_me_button_list_view);
		pick((AdapterView<?>) nearMe.findViewById(R.id.near_me_list_view), 0);
		assertDetail(nextStarted(nearMe), FeatureDetailTablet.class, "JORDAN", 1);

		PlannerActivity planner = tab(featured, R.id.plannerImageView, PlannerActivity.class);
		pickDate(planner, 1);
		((Spinner) planner.findViewById(R.id.planner_user_details_spinner_visit)).setSelection(1);
		idle();
		click(planner, R.id.planner_user_details_button_inspire_me);
		ExpandableListView groups = planner.findViewById(R.id.expandableListView);
		// Picking group 2 expands it, so flat position 3 is its first child, campaign 1.
		pick(groups, 2);
		pick(groups, 3);
		assertDetail(nextStarted(planner), FeatureDetailTablet.class, "JORDAN", 1);
	}
}
