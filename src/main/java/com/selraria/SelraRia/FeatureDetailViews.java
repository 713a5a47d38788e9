/*
 * Drives the voucher detail screen for whichever activity holds the feature_detail layout. The
 * constructor reads the campaign id, wires seven buttons to onClick and starts a DetailTask of
 * type 0. That task fills voucher and menuGroups before showDetail draws them, and the click
 * handlers rely on that load. Save and redeem run through the same task as types 1 and 2 and share
 * the progress dialog. Redeem first passes through an options dialog and, for some branches, a
 * staff code dialog; these set redeemBranch and redeemCode.
 */
package com.selraria.SelraRia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selraria.SelraRia.bean.HomeDeliveryBean.ItemGroup;
import com.selraria.SelraRia.bean.VoucherDetailsBean.Branch;
import com.selraria.SelraRia.bean.VoucherDetailsBean.Voucher;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.imageloader.ImageLoader;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The voucher detail of FeatureDetail and FeatureDetailTablet, once their window holds
 * R.layout.feature_detail: shows the campaign and its branches, opens its gallery, web pages and
 * menu, and saves and redeems the voucher, online or queued for YallaInternetReceiver.
 */
class FeatureDetailViews implements OnClickListener {

	private Activity activity;
	/**
	 * The activity the website button opens: the phone or the tablet web page.
	 */
	private Class<?> webActivity;
	private int campaignId, userId;
	private Voucher voucher;
	private List<ItemGroup> menuGroups;
	private Spinner branchSpinner;
	private ProgressDialog progress;
	/**
	 * Set by redeem just before a type 2 task starts, and read by that task's doInBackground.
	 */
	private Branch redeemBranch;
	private String redeemCode;

	FeatureDetailViews(Activity activity, Class<?> webActivity) {
		this.activity = activity;
		this.webActivity = webActivity;
		// A user id of 0 means no registered user; onClick sends such a user to the log-in dialog
		// for save and redeem.
		userId = YallaSharedPreferenceUtils.getRegisteredUserId(activity);

		// Each list puts the campaign id under its own key.
		Bundle extras = activity.getIntent().getExtras();
		// All four keys are checked, so if several are present the last one in this order wins;
		// with none present the id stays 0. getExtras must not be null here.
		for (String key : new String[] { "JORDAN", "KIRAN", "NORVAL", "SHIVA" }) {
			if (extras.containsKey(key))
				campaignId = extras.getInt(key);
		}

		branchSpinner = (Spinner) activity.findViewById(R.id.feature_detail_spinner_branch);
		// The seven action buttons share this object as their listener, and every id must exist in
		// the activity's layout.
		for (int id : new int[] { R.id.feature_detail_button_save, R.id.feature_detail_button_redeem, R.id.feature_detail_button_gallery,
				R.id.feature_detail_button_menu, R.id.feature_detail_button_website, R.id.feature_detail_button_facebook, R.id.feature_detail_button_twitter }) {
			activity.findViewById(id).setOnClickListener(this);
		}

		progress = new ProgressDialog(activity);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		progress.setCancelable(false);

		// Type 0 only loads. showDetail runs from onPostExecute on the UI thread once voucher and
		// menuGroups are set.
		new DetailTask().execute(0);
	}

	private void showDetail() {
		// A voucher opened from My Vouchers keeps the id it was saved with, and is saved already.
		if (activity.getIntent().getStringExtra("voucherId") != null)
			voucher.setVoucherId(activity.getIntent().getStringExtra("voucherId"));
		// A voucher with no branches hides both redeem and menu, the two actions that use the
		// selected branch.
		boolean hasBranches = voucher.getBranchList().size() > 0;

		((TextView) activity.findViewById(R.id.feature_detail_textview_brandname)).setText(voucher.getBrandName());
		((TextView) activity.findViewById(R.id.feature_detail_textview_adTitle)).setText(voucher.getAdTitle());
		((TextView) activity.findViewById(R.id.feature_detail_textview_description)).setText(voucher.getAdDescription());
		((TextView) activity.findViewById(R.id.feature_detail_textview_expiryDate)).setText("EXPIRES: " + voucher.getVoucherExpiry());
		new ImageLoader(activity.getApplicationContext()).DisplayImage(voucher.getThumbnailDetails(),
				(ImageView) activity.findViewById(R.id.feature_detail_imageview), R.drawable.ic_launcher);

		// Spinner entries follow getBranchList order, so a spinner position indexes that list
		// directly in onClick.
		List<String> branchNames = new ArrayList<String>();
		for (Branch branch : voucher.getBranchList())
			branchNames.add(branch.getBranchName());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, branchNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		branchSpinner.setAdapter(adapter);

		// Callers mark an already saved voucher with "isSaved" set to true, which hides save; the
		// flag defaults to false.
		show(R.id.feature_detail_button_save, !activity.getIntent().getBooleanExtra("isSaved", false));
		show(R.id.feature_detail_button_redeem, hasBranches);
		// The menu needs a branch to pass on and at least one delivery item group.
		show(R.id.feature_detail_button_menu, hasBranches && menuGroups.size() > 0);
		show(R.id.feature_detail_button_website, isUrl(voucher.getWebsite()));
		show(R.id.feature_detail_button_facebook, isUrl(voucher.getFacebookURL()));
		show(R.id.feature_detail_button_twitter, isUrl(voucher.getTwitterURL()));
	}

	private void show(int id, boolean visible) {
		activity.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private static boolean isUrl(String url) {
		// Blank counts as absent: null, "" and "   " all give false.
		return url != null && url.trim().length() > 0;
	}

	@Override
	public void onClick(View v) {
		// getSelectedItemPosition gives -1 when the spinner is empty, which leaves branch null.
		// The menu and redeem buttons, the ones that read it, are hidden in that case.
		int position = branchSpinner.getSelectedItemPosition();
		Branch branch = position >= 0 ? voucher.getBranchList().get(position) : null;
		switch (v.getId()) {
		case R.id.feature_detail_button_gallery:
			activity.startActivity(new Intent(activity, YallaImageGallery.class).putExtra("campaignId", String.valueOf(campaignId))
					.putExtra("dealType", voucher.getDealType()));
			break;
		case R.id.feature_detail_button_website:
			activity.startActivity(new Intent(activity, webActivity).putExtra("FEATURED_WEB_URL", voucher.getWebsite()));
			break;
		case R.id.feature_detail_button_facebook:
			openPage(voucher.getFacebookURL());
			break;
		case R.id.feature_detail_button_twitter:
			openPage(voucher.getTwitterURL());
			break;
		case R.id.feature_detail_button_menu:
			activity.startActivity(new Intent(activity, HomeDeliveryActivity.class).putExtra("campaignId", campaignId)
					.putExtra("branchPhoneNo", branch.getBranchPhone()).putExtra("selectedBranchName", branch.getBranchName()));
			break;
		// Only save and redeem reach default; any id here that is not save is handled as redeem.
		default:
			// saving and redeeming need a registered user
			if (userId == 0)
				YallaUtilityMethods.callLoginDialog(activity);
			else if (v.getId() == R.id.feature_detail_button_save)
				new DetailTask().execute(1);
			else
				redeemOptionsDialog(branch);
		}
	}

	// FeatureWebview puts "http://" in front of the address itself.
	private void openPage(String url) {
		activity.startActivity(new Intent(activity, FeatureWebview.class).putExtra("URLSend", url.trim().replaceFirst("^https?://", "")));
	}

	/**
	 * Lists Redeem with the reservations the branch takes: a call to its phone or a mail to its
	 * address.
	 */
	private void redeemOptionsDialog(final Branch branch) {
		YallaDataSource dataSource = new YallaDataSource(activity);
		dataSource.open();
		// Options are looked up per campaign and branch. A null answer leaves only the plain
		// Redeem entry.
		final Branch options = dataSource.getRedeemOptionsForVoucherAndItsBranch(campaignId, branch.getBranchId());
		dataSource.close();

		final List<String> items = new ArrayList<String>();
		items.add("Redeem");
		if (options != null && options.getRedemptionByPhone() == 1)
			items.add("Call " + options.getBranchPhone());
		if (options != null && options.getRedemptionByEmail() == 1)
			items.add("E-mail " + options.getBranchEmail());

		new AlertDialog.Builder(activity).setTitle(branch.getBranchName())
		.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The chosen row is matched by its label prefix, because the list length depends
				// on the branch's options: index 1 may be either the call or the e-mail entry.
				// Plain Redeem asks for a staff code only when the visual redemption type is 3 and
				// the branch has a code; otherwise it redeems with an empty code.
				if (items.get(which).startsWith("Call "))
					activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + options.getBranchPhone())));
				else if (items.get(which).startsWith("E-mail "))
					activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + options.getBranchEmail())));
				else if (voucher.getVisualRedemption() == 3 && branch.getRedemptionByStaffCode() != null)
					staffCodeDialog(branch);
				else
					redeem(branch, "");
			}
		}).show();
	}

	// A branch with a code of its own needs the staff to key it in.
	private void staffCodeDialog(final Branch branch) {
		final EditText codeEditText = new EditText(activity);
		new AlertDialog.Builder(activity).setTitle("Enter staff code").setView(codeEditText)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String code = codeEditText.getText().toString().trim();
				// The trimmed entry must equal the branch code exactly, case included. A mismatch
				// shows an alert and redeems nothing.
				if (code.equals(branch.getRedemptionByStaffCode()))
					redeem(branch, code);
				else
					YallaUtilityMethods.commonDialog(activity, "Alert !", "Invalid staff code", "Ok");
			}
		})
		.setNegativeButton("Cancel", null).show();
	}

	private void redeem(Branch branch, String code) {
		// Both fields are set before execute because doInBackground reads them on the worker
		// thread.
		redeemBranch = branch;
		redeemCode = code;
		new DetailTask().execute(2);
	}

	/**
	 * Type 0 loads the voucher, 1 saves it and 2 redeems it at redeemBranch. Save and redeem
	 * return the message shown when they are done.
	 */
	private class DetailTask extends AsyncTask<Integer, Void, String> {

		private YallaDataSource dataSource;
		/**
		 * Kept so onPostExecute knows whether to show the detail or a message.
		 */
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.show();
			dataSource = new YallaDataSource(activity);
			// The data source lives for one task: it is opened here and closed in onPostExecute.
			dataSource.open();
		}

		@Override
		protected String doInBackground(Integer... params) {
			type = params[0];
			if (type == 0) {
				voucher = dataSource.getFeaturedVoucherCompleteDetailFromDB(campaignId);
				menuGroups = dataSource.getHomeDeliveryItemsForCampaignId(campaignId);
				return null;
			}

			// the service's date form, the one changeDateFormat reads
			String date = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US).format(new Date());
			boolean online = YallaUtilityMethods.isNetworkAvailable(activity);
			ContentValues values = new ContentValues();
			values.put("campaignId", campaignId);
			values.put("cityId", dataSource.getUserDetailsFromDB(userId).getUserCityId());
			values.put("userId", userId);
			// These four columns are common to the SavedVouchers, VoucherHistory and RedeemOffline
			// rows written below.
			values.put("voucherId", voucher.getVoucherId());

			if (type == 1) {
				String request = "SavedVouchersReport?UserId=" + userId + "&CampaignId=" + campaignId + "&VoucherCode=" + voucher.getVoucherId()
						+ "&SavedDate=" + date + "&AuthenticationKey=YOUR_AUTH_KEY";
				// A save the server has not taken stays flagged for YallaInternetReceiver to report.
				values.put("isSavedOffline", online && YallaParsingMethods.savedVoucherReport(request) == 1 ? 0 : 1);
				values.put("savedDate", date);
				String[] whereArgs = { String.valueOf(campaignId), String.valueOf(userId), String.valueOf(voucher.getVoucherId()) };
				// The code updates first and inserts only when no row matched. Saving the same
				// voucher twice refreshes its date and flag instead of adding a second row.
				if (dataSource.update("SavedVouchers", values, "campaignId=? and userId=? and voucherId=?", whereArgs) == 0)
					dataSource.insert("SavedVouchers", values);
				return "Voucher saved";
			}

			// The visual redemption number goes to the service and, when queued, to RedeemOffline,
			// both times as text.
			String redeemType = String.valueOf(voucher.getVisualRedemption());
			String request = "RedeemVoucherBr?UserId=" + userId + "&CampaignId=" + campaignId + "&VoucherCode=" + voucher.getVoucherId()
					+ "&RedeemType=" + redeemType + "&RedeemCode=" + YallaUtilityMethods.encode(redeemCode) + "&RedeemDate=" + date
					+ "&BranchId=" + redeemBranch.getBranchId() + "&AuthenticationKey=YOUR_AUTH_KEY&Version=1";
			// The service answers 1 when it redeems the voucher and 0 when it refuses it.
			String result = online ? YallaParsingMethods.redeemVoucher(request) : null;
			// When offline, or online with no answer from the parser, result is null and the
			// redemption is recorded locally. A non-null answer other than "1" is a refusal and
			// writes nothing.
			if (result != null && !result.equals("1"))
				return "This voucher could not be redeemed";
			values.put("redeemDate", date);
			// History gets a row for both an accepted redemption and an unsent one, stamped with
			// the time it was made.
			dataSource.insert("VoucherHistory", values);
			if (result != null)
				return "Voucher redeemed";

			// Unsent, the redemption is queued once for YallaInternetReceiver.
			if (!dataSource.checkForOnlineRedeem(voucher, String.valueOf(userId))) {
				// Only the queued row carries branch, type and code, the parts needed to send the
				// request later.
				values.put("branchId", redeemBranch.getBranchId());
				values.put("redeemType", redeemType);
				values.put("redeemCode", redeemCode);
				dataSource.insert("RedeemOffline", values);
			}
			return "Voucher redeemed. It will be sent when the network is available.";
		}

		@Override
		protected void onPostExecute(String message) {
			super.onPostExecute(message);
			progress.dismiss();
			dataSource.close();
			if (type == 0)
				showDetail();
			else
				YallaUtilityMethods.commonDialog(activity, "", message, "Ok");
		}
	}
}
