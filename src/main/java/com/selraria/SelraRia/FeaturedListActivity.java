package com.selraria.SelraRia;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.selraria.SelraRia.bean.UserAccountDetailBean;
import com.selraria.SelraRia.bean.VoucherDetailsBean;
import com.selraria.SelraRia.bean.VoucherIdAndAllDealBean;
import com.selraria.SelraRia.bean.VoucherIdAndAllDealBean.VoucherIdDetail;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

import java.util.List;

/**
 * Featured vouchers: the featured campaign ids are synced into FeaturedVouchers the way
 * FreeCategoriesActivity syncs the free ones, then listed by priority; a row opens the detail.
 * After a log-in ("Login"=true) every campaign of the user's city is fetched first. Offline the
 * stored list is shown.
 */
public class FeaturedListActivity extends BaseActivity {

	LinearLayout baseLayout, inflatedLayout;
	ListView listView;
	ProgressDialog progress;
	private UserAccountDetailBean userDetails;
	private List<VoucherDetailsBean.Voucher> featuredVoucherList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseLayout = (LinearLayout) findViewById(R.id.baseLinearLayout);
		inflatedLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.featured_list_activity, null);
		baseLayout.addView(inflatedLayout);
		listView = (ListView) findViewById(R.id.featured_list_activity_listview);
		progress = new ProgressDialog(this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		FlurryAgent.logEvent("Featured Section Browse");

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Orientation value 0 opens the tablet detail screen; both get the campaign id
				// under "JORDAN".
				Intent mIntent = new Intent(FeaturedListActivity.this,
						YallaSharedPreferenceUtils.getOrientationValue(FeaturedListActivity.this) == 0 ? FeatureDetailTablet.class : FeatureDetail.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle requestBND = new Bundle();
				mIntent.putExtra("JORDAN", featuredVoucherList.get(position).getCampaignId());
				requestBND.putString("tab_value", "featured");
				mIntent.putExtras(requestBND);
				startActivity(mIntent);
				overridePendingTransition(R.anim.hold, R.anim.hold);
			}
		});

		new FeaturedListTask().execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The badges have been seen: the featured rows of this user are no longer new.
		YallaDataSource dataSource = new YallaDataSource(getApplicationContext());
		dataSource.open();
		dataSource.setNewStatusToFalse(YallaSharedPreferenceUtils.getRegisteredUserId(getApplicationContext()), 1);
		dataSource.close();
	}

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

	// Syncs the featured ids when online, then reads the list from the database.
	private class FeaturedListTask extends AsyncTask<Void, Void, List<VoucherDetailsBean.Voucher>> {

		private YallaDataSource dataSource;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.show();
			dataSource = new YallaDataSource(FeaturedListActivity.this);
			dataSource.open();
		}

		@Override
		protected List<VoucherDetailsBean.Voucher> doInBackground(Void... params) {
			userDetails = dataSource.getUserDetailsFromDB(YallaSharedPreferenceUtils.getRegisteredUserId(FeaturedListActivity.this));
			if (YallaUtilityMethods.isNetworkAvailable(getApplicationContext())) {
				// Every log-in path sends "Login": the user's city is fetched whole, as for a guest.
				if (getIntent().getBooleanExtra("Login", false))
					AskForRegisterOrLoginScreen.getAllCampaignDetails(FeaturedListActivity.this, dataSource, userDetails.getUserId(), userDetails.getUserCityId());
				String[] latLng = YallaSharedPreferenceUtils.getUserLastLatLong(getApplicationContext()).split("~");
				String request = "GetFeaturedMultiDevices?CityId=" + userDetails.getUserCityId()
						+ "&UserId=" + userDetails.getUserId()
						+ "&Latitude=" + latLng[0]
						+ "&Longitude=" + latLng[1]
						+ "&AuthenticationKey=YOUR_AUTHENTICATION_KEY&Version=1&DeviceId=" + YallaSharedPreferenceUtils.getAndroidUniqueDeviceId(getApplicationContext()) + "&DeviceType=android";
				VoucherIdAndAllDealBean featuredAndAllVouchersList = YallaParsingMethods.getFeaturedFreeAndPremiumCampaignIdsList(request);
				if (featuredAndAllVouchersList != null) {
					String where = "campaignId=? and userId=? and cityId=?";
					for (VoucherIdDetail temp : featuredAndAllVouchersList.getVoucherIdListNew()) {
						ContentValues values = new ContentValues();
						values.put("campaignId", temp.getCampaignId());
						values.put("priority", temp.getPriority());
						values.put("userId", Integer.parseInt(userDetails.getUserId()));
						values.put("cityId", Integer.parseInt(userDetails.getUserCityId()));
						// As in the free sync: an existing row keeps its isNew value, only a
						// never-seen campaign is stored with isNew = 1.
						if (dataSource.update("FeaturedVouchers", values, where, whereArgs(temp)) == 0) {
							values.put("isNew", 1);
							dataSource.insert("FeaturedVouchers", values);
						}
					}
					for (VoucherIdDetail temp : featuredAndAllVouchersList.getVoucherIdListModified()) {
						ContentValues distanceValues = new ContentValues();
						distanceValues.put("distance", temp.getDistance());
						dataSource.update("AllVoucherDetails", distanceValues, "campaignId=?", new String[] { String.valueOf(temp.getCampaignId()) });
						// The featured row keeps the priority the service now gives, so the list follows it.
						ContentValues priorityValues = new ContentValues();
						priorityValues.put("priority", temp.getPriority());
						dataSource.update("FeaturedVouchers", priorityValues, where, whereArgs(temp));
					}
					for (VoucherIdDetail temp : featuredAndAllVouchersList.getVoucherIdListDeleted()) {
						dataSource.delete("FeaturedVouchers", where, whereArgs(temp));
					}
					FreeCategoriesActivity.saveMenusAndVoucherDetails(dataSource, featuredAndAllVouchersList, userDetails.getUserId());
				}
			}
			featuredVoucherList = dataSource.getFeaturedListFromDB("FeaturedVouchers", Integer.parseInt(userDetails.getUserId()), Integer.parseInt(userDetails.getUserCityId()));
			return featuredVoucherList;
		}

		private String[] whereArgs(VoucherIdDetail temp) {
			return new String[] { String.valueOf(temp.getCampaignId()), userDetails.getUserId(), userDetails.getUserCityId() };
		}

		@Override
		protected void onPostExecute(List<VoucherDetailsBean.Voucher> result) {
			super.onPostExecute(result);
			listView.setAdapter(new FreeCategoriesActivity.FeaturedListAdapter(FeaturedListActivity.this, result));
			dataSource.close();
			progress.dismiss();
		}
	}
}
