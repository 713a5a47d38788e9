/*
 * Covers the phone (FeatureDetail) and tablet (FeatureDetailTablet) voucher detail screens and
 * what they lead to: gallery, web pages, the home delivery menu, saving, redeeming, My Vouchers
 * and the offline queue. Each test first runs asGuest or asSara to fill the local database from
 * the test service, then opens a detail screen by putting a campaign id under one of four extra
 * keys. Assertions compare local SQLite rows through rows() with what the service received through
 * records(). Redeeming goes through a list dialog and then, for branches with a staff code, a code
 * dialog, and the redeem helper depends on that order.
 */
package com.selraria.SelraRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The voucher detail and the screens, rows and service calls it leads to. */
public class VoucherDetailTest extends AppTestSupport {

	// a guest taps "Not now": every campaign of city 2 is stored; the A-Z tab stores the menus
	private void asGuest() {
		click(start(AskForRegisterOrLoginScreen.class), R.id.register_or_login_screen_button_not_now);
		start(FreeCategoriesActivity.class);
	}

	// then logs in as Sara through the log-in screen
	private void asSara() {
		asGuest();
		// After this log-in, local rows show the user as userId 1, e.g. "1:1:FR-0101:0" in
		// SavedVouchers.
		logIn(start(LoginExistingUser.class), "sara@mail.example", "sara123");
	}

	/**
	 * The key argument chooses which extra name carries the campaign id; the first test shows all
	 * four names being accepted.
	 */
	private Activity detail(Class<? extends Activity> screen, String key, int campaignId) {
		return start(screen, new Intent(context, screen).putExtra(key, campaignId));
	}

	private static Intent clicked(Activity activity, int id) {
		click(activity, id);
		return nextStarted(activity);
	}

	private static AlertDialog dialog() {
		// Always returns the latest dialog, so after a click opens a new dialog every later call
		// refers to that new one.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		// Runs pending main-thread work after the click so the dialog's result is in place before
		// the test asserts.
		idle();
	}

	// Redeem from the branch's list; a staff code is keyed into the dialog that asks for it
	private static void redeem(Activity detail, String code) {
		click(detail, R.id.feature_detail_button_redeem);
		// Item 0 is "Redeem"; a second dialog, whose view is an EditText, asks for the staff code.
		shadowOf(dialog()).clickOnItem(0);
		idle();
		// A null code skips the code dialog, for branches that redeem without one.
		if (code != null) {
			((EditText) shadowOf(dialog()).getView()).setText(code);
			press(AlertDialog.BUTTON_POSITIVE);
		}
	}

	// the rows of a table as "a:b" pairs of two columns
	private String records(String tag, String... keys) {
		StringBuilder out = new StringBuilder();
		// Turns each service record into its chosen fields joined by ':' and separates records
		// with spaces, e.g. campaign 1, branch 12, code 1212 gives "1:12:1212"; an empty field
		// leaves a trailing colon, as in "2:21:".
		for (Map<String, String> r : service.records(tag)) {
			List<String> values = new ArrayList<String>();
			for (String key : keys)
				values.add(r.get(key));
			out.append(String.join(":", values)).append(' ');
		}
		return out.toString().trim();
	}

	@Test
	public void detailShowsTheCampaignAndStartsItsPages() {
		asGuest();
		for (String key : new String[] { "JORDAN", "KIRAN", "NORVAL", "SHIVA" })
			assertEquals("Pizza Home", text(detail(FeatureDetailTablet.class, key, 5), R.id.feature_detail_textview_brandname));

		Activity phone = detail(FeatureDetail.class, "JORDAN", 1);
		assertEquals("Two pizzas for the price of one", text(phone, R.id.feature_detail_textview_adTitle));
		assertEquals("Order any large pizza and get a second one free.", text(phone, R.id.feature_detail_textview_description));
		// The expiry date is matched by pattern so the test does not depend on the current date.
		assertTrue(text(phone, R.id.feature_detail_textview_expiryDate).matches("EXPIRES: \\d\\d/\\d\\d/20\\d\\d"));
		assertTrue(((ImageView) phone.findViewById(R.id.feature_detail_imageview)).getDrawable() != null);
		Spinner branches = (Spinner) phone.findViewById(R.id.feature_detail_spinner_branch);
		assertEquals(Arrays.asList("Luigi Marina", "Luigi Downtown"), Arrays.asList(branches.getItemAtPosition(0), branches.getItemAtPosition(1)));
		// The menu button is hidden for campaign 1 on the phone but shown for campaign 5 on the
		// tablet.
		assertFalse(shown(phone, R.id.feature_detail_button_menu));
		Intent gallery = clicked(phone, R.id.feature_detail_button_gallery);
		assertEquals(YallaImageGallery.class.getName(), gallery.getComponent().getClassName());
		assertEquals("1", gallery.getStringExtra("campaignId"));
		assertEquals("Free", gallery.getStringExtra("dealType"));
		Intent web = clicked(phone, R.id.feature_detail_button_website);
		assertEquals(FeatureDetailWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.luigi.example", web.getStringExtra("FEATURED_WEB_URL"));
		assertEquals("facebook.example/luigi", clicked(phone, R.id.feature_detail_button_facebook).getStringExtra("URLSend"));
		Intent twitter = clicked(phone, R.id.feature_detail_button_twitter);
		assertEquals(FeatureWebview.class.getName(), twitter.getComponent().getClassName());
		assertEquals("twitter.example/luigi", twitter.getStringExtra("URLSend"));

		Activity tablet = detail(FeatureDetailTablet.class, "KIRAN", 5);
		assertEquals(FeatureDetailWebActivityTablet.class.getName(), clicked(tablet, R.id.feature_detail_button_website).getComponent().getClassName());
		assertTrue(shown(tablet, R.id.feature_detail_button_menu));
		Intent menu = clicked(tablet, R.id.feature_detail_button_menu);
		assertEquals(HomeDeliveryActivity.class.getName(), menu.getComponent().getClassName());
		// The menu intent carries the campaign id with the name and phone number of the selected
		// branch.
		assertEquals(5, menu.getIntExtra("campaignId", 0));
		assertEquals("Pizza Home Deira", menu.getStringExtra("selectedBranchName"));
		assertEquals("+97145550051", menu.getStringExtra("branchPhoneNo"));
	}

	@Test
	public void guestLogsInToSaveAndSavingTwiceKeepsOneRow() {
		asGuest();
		Activity guest = detail(FeatureDetail.class, "JORDAN", 1);
		click(guest, R.id.feature_detail_button_save);
		// A guest who taps Save gets a prompt, and OK starts the log-in screen.
		assertEquals("Please login or register to view this voucher.", alertMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		Intent login = nextStarted(guest);
		assertEquals(LoginExistingUser.class.getName(), login.getComponent().getClassName());
		logIn(start(LoginExistingUser.class, login), "sara@mail.example", "sara123");
		// Logging in does not save the voucher the guest tried to save.
		assertEquals("", rows("select campaignId from SavedVouchers"));

		Activity sara = detail(FeatureDetail.class, "JORDAN", 1);
		click(sara, R.id.feature_detail_button_save);
		assertEquals("Voucher saved", alertMessage());
		// A second Save leaves a single local row, and the service holds one record for user 1 and
		// campaign 1; the other two records there belong to other user or campaign pairs.
		click(sara, R.id.feature_detail_button_save);
		assertEquals("1:1:FR-0101:0", rows("select campaignId||':'||userId||':'||voucherId||':'||isSavedOffline from SavedVouchers"));
		assertEquals("1:2:FR-0201 1:12:FR-1201 1:1:FR-0101", records("saved", "user", "campaign", "voucher"));
	}

	@Test
	public void redeemOffersTheBranchOptionsAndChecksTheStaffCode() {
		asSara();
		Activity luigi = detail(FeatureDetail.class, "JORDAN", 1);
		click(luigi, R.id.feature_detail_button_redeem);
		// The list items depend on the selected branch: the first branch offers a phone call, the
		// second an e-mail.
		assertEquals("[Redeem, Call +97145550011]", Arrays.toString(shadowOf(dialog()).getItems()));
		shadowOf(dialog()).clickOnItem(1);
		Intent call = nextStarted(luigi);
		assertEquals(Intent.ACTION_CALL + " tel:+97145550011", call.getAction() + " " + call.getData());
		((Spinner) luigi.findViewById(R.id.feature_detail_spinner_branch)).setSelection(1);
		click(luigi, R.id.feature_detail_button_redeem);
		assertEquals("[Redeem, E-mail downtown@luigi.example]", Arrays.toString(shadowOf(dialog()).getItems()));
		shadowOf(dialog()).clickOnItem(1);
		Intent mail = nextStarted(luigi);
		assertEquals(Intent.ACTION_SENDTO + " mailto:downtown@luigi.example", mail.getAction() + " " + mail.getData());

		// A wrong staff code gives an alert and writes no history row.
		redeem(luigi, "1111");
		assertEquals("Invalid staff code", alertMessage());
		assertEquals("", rows("select campaignId from VoucherHistory"));
		redeem(luigi, "1212");
		assertEquals("Voucher redeemed", alertMessage());
		// Two redemptions with the right code succeed; the third is refused, leaving two history
		// rows and two service records.
		redeem(luigi, "1212");
		redeem(luigi, "1212");
		assertEquals("This voucher could not be redeemed", alertMessage());
		assertEquals("1:1:FR-0101 1:1:FR-0101", rows("select campaignId||':'||userId||':'||voucherId from VoucherHistory"));
		assertEquals("1:12:1212 1:12:1212", records("redeemed", "campaign", "branch", "code"));

		// Campaign 2's branch 21 takes no code, so its service record has an empty code field.
		redeem(detail(FeatureDetail.class, "JORDAN", 2), null);
		assertEquals("Voucher redeemed", alertMessage());
		assertEquals("1:12:1212 1:12:1212 2:21:", records("redeemed", "campaign", "branch", "code"));
	}

	@Test
	public void aBranchWithoutAStaffCodeRedeemsWithoutOne() {
		asSara();
		// Mode Avenue has a staff code at its Mall branch only
		Activity mode = detail(FeatureDetail.class, "JORDAN", 4);
		((Spinner) mode.findViewById(R.id.feature_detail_spinner_branch)).setSelection(1);
		// Branch index 1 has no staff code, so redeeming with null succeeds.
		redeem(mode, null);
		assertEquals("Voucher redeemed", alertMessage());
		assertEquals("4:42:", records("redeemed", "campaign", "branch", "code"));
	}

	@Test
	public void myVouchersSyncsListsOpensAndClearsHistory() {
		asSara();
		redeem(detail(FeatureDetail.class, "JORDAN", 2), null);
		// Opening My Vouchers pulls the user's saved list from the service, which already holds
		// campaign 2 for user 1, so the local row arrives with isSavedOffline 0.
		ActivityController<SavedVouchers> controller = Robolectric.buildActivity(SavedVouchers.class).setup();
		idle();
		SavedVouchers screen = controller.get();
		assertEquals("2:0", rows("select campaignId||':'||isSavedOffline from SavedVouchers"));
		ListView list = (ListView) screen.findViewById(R.id.saved_vouchers_list_view);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = nextStarted(screen);
		// A voucher opened from My Vouchers passes the id under "NORVAL" together with its
		// voucherId, and its detail screen hides the Save button.
		assertEquals(2, open.getIntExtra("NORVAL", 0));
		assertEquals("FR-0201", open.getStringExtra("voucherId"));
		assertFalse(shown(start(FeatureDetail.class, open), R.id.feature_detail_button_save));

		click(screen, R.id.my_vouchers_button_history_voucher);
		// leaving the screen and coming back keeps the history
		controller.pause().stop().restart().start().resume();
		idle();
		ListAdapter history = list.getAdapter();
		assertEquals(1, history.getCount());
		TextView redeemed = (TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.featured_list_activity_item_layout_textview_distance);
		assertTrue(redeemed.getText().toString().matches("REDEEMED: \\d\\d/\\d\\d/20\\d\\d"));
		click(screen, R.id.button_my_voucher_clear_vouchers);
		assertEquals("Do you want to clear voucher history ?", alertMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("", rows("select campaignId from VoucherHistory"));
		// Clearing empties the table and removes the adapter from the list.
		assertNull(list.getAdapter());
		// the rows the list showed were not emptied behind its back, off the main thread
		assertEquals(1, history.getCount());
	}

	@Test
	public void offlineSavesAndRedemptionsAreSentWhenTheNetworkComesBack() throws Exception {
		asSara();
		setNetwork(false);
		click(detail(FeatureDetail.class, "JORDAN", 9), R.id.feature_detail_button_save);
		Activity bean = detail(FeatureDetail.class, "JORDAN", 2);
		redeem(bean, null);
		// Offline, a redemption is counted locally and queued, and the alert says it will be sent
		// later.
		assertEquals("Voucher redeemed. It will be sent when the network is available.", alertMessage());
		redeem(bean, null);
		// The offline save is flagged isSavedOffline 1.
		assertEquals("9:1", rows("select campaignId||':'||isSavedOffline from SavedVouchers"));
		// The second offline redeem also adds a history row, but the queue keeps a single
		// RedeemOffline row.
		assertEquals("2 2", rows("select campaignId from VoucherHistory"));
		// The stored redeem date is read back so the later service record can be checked against
		// the same value.
		String date = rows("select redeemDate from RedeemOffline");
		assertEquals("2:21:FR-0201:" + date, rows("select campaignId||':'||branchId||':'||voucherId||':'||redeemDate from RedeemOffline"));
		// Nothing reaches the service while offline.
		assertEquals("", records("redeemed", "campaign"));

		// back online with the server out of reach: both stay queued
		setNetwork(true);
		service.stop();
		// The connectivity broadcast starts a resend, which fails against the stopped service, so
		// both queues keep their rows.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals("2", rows("select campaignId from RedeemOffline"));
		assertEquals("9:1", rows("select campaignId||':'||isSavedOffline from SavedVouchers"));

		startService();
		// With the service running again, the same broadcast sends both. The redemption keeps its
		// original date, the queue is emptied, and the saved row's flag drops to 0.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals("2:21:FR-0201:" + date, records("redeemed", "campaign", "branch", "voucher", "date"));
		assertEquals("", rows("select campaignId from RedeemOffline"));
		assertEquals("2:FR-0201 12:FR-1201 9:FR-0901", records("saved", "campaign", "voucher"));
		assertEquals("9:0", rows("select campaignId||':'||isSavedOffline from SavedVouchers"));
	}

	@Test
	public void homeDeliveryMenuTicksItemsAndCallsTheBranch() {
		asGuest();
		HomeDeliveryActivity menu = start(HomeDeliveryActivity.class, clicked(detail(FeatureDetail.class, "SHIVA", 5), R.id.feature_detail_button_menu));
		click(menu, R.id.home_delivery_view_list);
		// Viewing the list with nothing ticked gives an alert.
		assertEquals("Please select an item", alertMessage());
		ExpandableListView groups = (ExpandableListView) menu.findViewById(R.id.home_delivery_expandable_list_view);
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		// The group order is not assumed; the index of "Pizzas" is found from the first group's
		// header text.
		int pizzas = ((TextView) groups.getExpandableListAdapter().getGroupView(0, false, null, groups)
				.findViewById(R.id.planner_expand_text_view)).getText().equals("Pizzas") ? 0 : 1;
		groups.expandGroup(pizzas);
		idle();
		// Clicks child 1 of that group at its flat position, which is valid only after the group
		// is expanded.
		groups.performItemClick(groups.getExpandableListAdapter().getChildView(pizzas, 1, false, null, groups),
				groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(pizzas, 1)), 0);
		click(menu, R.id.home_delivery_view_list);
		ListView chosen = (ListView) menu.findViewById(R.id.home_delivery_list_view);
		assertTrue(shown(menu, R.id.home_delivery_list_view));
		assertEquals(Arrays.asList("Pepperoni"), Arrays.asList(chosen.getAdapter().getItem(0)));
		assertEquals(1, chosen.getAdapter().getCount());
		click(menu, R.id.home_delivery_call_now);
		// Calling asks for confirmation first; OK starts a dial intent with the branch phone
		// number.
		assertEquals("Are you sure you want to call Pizza Home Deira", alertMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("tel:+97145550051", nextStarted(menu).getData().toString());
	}

	@Test
	public void galleryShowsTheCampaignImagesOrClosesWithAnAlert() {
		asGuest();
		YallaImageGallery gallery = start(YallaImageGallery.class, clicked(detail(FeatureDetail.class, "JORDAN", 1), R.id.feature_detail_button_gallery));
		// Opening the gallery initializes the image loader.
		assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited());
		assertEquals(2, gallery.gallery.getAdapter().getCount());

		// Campaign 10 has no images, so the gallery alerts, and OK finishes it.
		YallaImageGallery none = start(YallaImageGallery.class, clicked(detail(FeatureDetail.class, "JORDAN", 10), R.id.feature_detail_button_gallery));
		assertEquals("There are no more images available for this offer.", alertMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(none.isFinishing());
	}

	@Test
	public void webPagesLoadTheirAddress() {
		service.modifyCampaign(5, "website", "www.pizzahome.example");
		asGuest();
		Activity phone = detail(FeatureDetail.class, "JORDAN", 1);
		Activity page = start(FeatureDetailWebActivity.class, clicked(phone, R.id.feature_detail_button_website));
		assertEquals("http://www.luigi.example", shadowOf((WebView) page.findViewById(R.id.featured_detail_web_view)).getLastLoadedUrl());
		page = start(FeatureWebview.class, clicked(phone, R.id.feature_detail_button_facebook));
		assertEquals("http://facebook.example/luigi", shadowOf((WebView) page.findViewById(R.id.webview_dialog_webview)).getLastLoadedUrl());
		page = start(FeatureDetailWebActivityTablet.class, clicked(detail(FeatureDetailTablet.class, "KIRAN", 5), R.id.feature_detail_button_website));
		assertEquals("http://www.pizzahome.example", shadowOf((WebView) page.findViewById(R.id.featured_detail_web_view)).getLastLoadedUrl());
	}
}
