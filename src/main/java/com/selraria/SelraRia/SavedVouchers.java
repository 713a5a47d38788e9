/*
 * Shows a user's saved vouchers or their redemption history in one list, switched by two tab
 * buttons, and lets the history be cleared after a confirmation. Every load runs SavedVoucherTask,
 * which opens the local database and, when the network is up, merges the server's copy of the
 * user's saved vouchers into it. It then reads the saved or history list for the user's id and
 * city and hands it to FeaturedListAdapter. Whether clearAllVouchers is visible records which tab
 * is active: gone means saved, visible means history. onResume, the row click handler and the tab
 * handlers all depend on that. voucherList is shared: the task replaces it off the main thread and
 * the click handlers index into it.
 */
package com.selraria.SelraRia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.selraria.SelraRia.bean.UserAccountDetailBean;
import com.selraria.SelraRia.bean.VoucherDetailsBean;
import com.selraria.SelraRia.bean.VoucherDetailsBean.Voucher;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.imageloader.ImageLoader;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses topTabButtonsLayout and myVouchersImageView without declaring them, so they must come from
 * BaseActivity along with the content view that holds baseLinearLayout.
 */
public class SavedVouchers extends BaseActivity{

	ListView savedAndHistoryVouchersListView;
	TextView textView;
	RelativeLayout inflatedLayout;
	LinearLayout baseLayout;
	Button savedVoucher,historyVoucher,clearAllVouchers;
	FeaturedListAdapter listAdapter;
	/**
	 * The list from the most recent task, and the same list the adapter shows, so a clicked row's
	 * position indexes straight into it.
	 */
	List<Voucher> voucherList;
	UserAccountDetailBean userDetails;
	ProgressDialog progress; 
	/**
	 * The most recent server response from the sync step, kept in a field but read only inside
	 * doInBackground.
	 */
	VoucherDetailsBean savedSyncVoucherList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// No content view is set here, so super.onCreate must run first to supply the layout that
		// contains baseLinearLayout.
		baseLayout=(LinearLayout) findViewById(R.id.baseLinearLayout);

		// The views looked up just below only become reachable through the activity's findViewById
		// once this layout has been added to baseLayout.
		inflatedLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.my_vouchers, null);
		baseLayout.addView(inflatedLayout);
		savedAndHistoryVouchersListView=(ListView) findViewById(R.id.saved_vouchers_list_view);
		savedVoucher=(Button) findViewById(R.id.my_vouchers_button_saved_voucher);
		historyVoucher=(Button) findViewById(R.id.my_vouchers_button_history_voucher);
		textView=(TextView) findViewById(R.id.my_vouchers_text_view);
		clearAllVouchers=(Button) findViewById(R.id.button_my_voucher_clear_vouchers);
		
		//********** If orientation value is 1, top tab buttons are hidden ***********
		
		if(YallaSharedPreferenceUtils.getOrientationValue(this)==1){
			topTabButtonsLayout.setVisibility(View.GONE);
		}

		//*************** Progress Dialog ******************************
		progress=new ProgressDialog(this);
		// Not cancelable, so it stays up until the task's onPostExecute dismisses it.
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		
		//****************** Flurry Events  *******************
		
		FlurryAgent.logEvent("MyVoucher Section Browse");
		
		//********************* set on Click listener to list view ****************************
		
		savedAndHistoryVouchersListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Rows open details only for a logged-in user and only on the saved tab; with the
				// clear button visible (history tab), clicks do nothing.
				if(YallaSharedPreferenceUtils.isUserLogIn(SavedVouchers.this )){
					if(clearAllVouchers.getVisibility()==View.GONE){
						// Orientation value 0 opens the tablet detail screen; any other value
						// opens the phone screen with the hold animation.
						if(YallaSharedPreferenceUtils.getOrientationValue(SavedVouchers.this )==0){
							Intent mIntent = new Intent(SavedVouchers.this , FeatureDetailTablet.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Bundle requestBND = new Bundle();
							// isPremium is true only when the deal type is exactly "Premium", and
							// isSaved is always true because only saved rows reach this code.
							mIntent.putExtra("NORVAL", voucherList.get(position).getCampaignId());
							mIntent.putExtra("isPremium", voucherList.get(position).getDealType().equals("Premium"));
							mIntent.putExtra("isSaved", true);
							mIntent.putExtra("voucherId", voucherList.get(position).getVoucherId());
							requestBND.putString("tab_value", "");
							mIntent.putExtras(requestBND);
							startActivity(mIntent);
						} else {
							Intent mIntent = new Intent(SavedVouchers.this , FeatureDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Bundle requestBND = new Bundle();
							mIntent.putExtra("NORVAL", voucherList.get(position).getCampaignId());
							mIntent.putExtra("isPremium", voucherList.get(position).getDealType().equals("Premium"));
							mIntent.putExtra("isSaved", true);
							mIntent.putExtra("voucherId", voucherList.get(position).getVoucherId());
							requestBND.putString("tab_value", "");
							mIntent.putExtras(requestBND);
							startActivity(mIntent);
							overridePendingTransition(R.anim.hold, R.anim.hold);
						}
					}
				}
			}
		});
		
		//****************set on Click Listener to savedVoucher*****************
		
		savedVoucher.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Value 1 marks the active tab only by its background drawable; other values also
				// swap the text colours of the two buttons.
				if(YallaSharedPreferenceUtils.getOrientationValue(SavedVouchers.this)==1){
					
					historyVoucher.setBackgroundResource(R.drawable.featured_tabs_default);
					savedVoucher.setBackgroundResource(R.drawable.featured_tabs_hover);
					
				}else{
					historyVoucher.setTextColor(Color.parseColor("#525c69"));
					savedVoucher.setTextColor(Color.parseColor("#ffffff"));
					
					savedVoucher.setBackgroundResource(R.drawable.saved_hover);
					historyVoucher.setBackgroundResource(R.drawable.history_default);
				}
				
				
				textView.setText(R.string.save_voucher_text);
				// Hiding the clear button is what marks the saved tab as active for onResume and
				// the row click handler.
				clearAllVouchers.setVisibility(View.GONE);
				// Type 1 makes the task load saved vouchers and show them with distance and
				// expiry.
				new SavedVoucherTask().execute(1);
				FlurryAgent.logEvent("SavedVoucher Section Browse");
			}
		});
		
		//********************set on Click listener to history voucher *****************************
		
		historyVoucher.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(YallaSharedPreferenceUtils.getOrientationValue(SavedVouchers.this)==1){
					
					historyVoucher.setBackgroundResource(R.drawable.featured_tabs_hover);
					savedVoucher.setBackgroundResource(R.drawable.featured_tabs_default);
					
				}else{
					historyVoucher.setTextColor(Color.parseColor("#ffffff"));
					savedVoucher.setTextColor(Color.parseColor("#525c69"));
					
					savedVoucher.setBackgroundResource(R.drawable.saved_default);
					historyVoucher.setBackgroundResource(R.drawable.history_hover);
				}
				
				// Drops the saved rows at once so they never sit under the history heading while
				// the history load runs.
				savedAndHistoryVouchersListView.setAdapter(null);
				textView.setText("YOUR VOUCHER REDEMPTION HISTORY IS BELOW");
				clearAllVouchers.setVisibility(View.VISIBLE);
				// Type 2 loads redemption history, and the adapter shows the redeem date instead
				// of distance and expiry.
				new SavedVoucherTask().execute(2);
				FlurryAgent.logEvent("VoucherHistory Section Browse");
			}
		});
		
		//********************* set onClick listener to clear all vouchers ***************
		
		
		clearAllVouchers.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The confirmation only appears when the last loaded list has at least one entry.
				if(voucherList!=null && voucherList.size()>0)
				clearVoucherHistoryConfirmDialog();
			}
		});

	}
	@Override

	protected void onPause() {
		super.onPause();

		// Puts the side tab image back to its plain state; onResume switches it to the hover
		// version.
		if(YallaSharedPreferenceUtils.getOrientationValue(this)==1){
			myVouchersImageView.setBackgroundResource(R.drawable.my_vouchers_tab);
		}else{
			myVouchersImageView.setBackgroundResource(R.drawable.left_nevi);
		}
	}
	@Override

	protected void onResume() {

		super.onResume();
		
		// Every resume refreshes the list of the tab showing, type 1 for saved and 2 for history
		// while the clear button is visible, and syncs with the server when the network is up.
		new SavedVoucherTask().execute(clearAllVouchers.getVisibility()==View.VISIBLE ? 2 : 1);

		if(YallaSharedPreferenceUtils.getOrientationValue(this )==1){
			myVouchersImageView.setBackgroundResource(R.drawable.my_vouchers_tab_hover);
			// On the saved tab the saved button is highlighted again; on the history tab the
			// styling set by the history click is left as it is.
			if(clearAllVouchers.getVisibility()!=View.VISIBLE){
				savedVoucher.setBackgroundResource(R.drawable.featured_tabs_hover);
		
			}
		}else{
			myVouchersImageView.setBackgroundResource(R.drawable.left_nevi_hover);
			
			if(clearAllVouchers.getVisibility()!=View.VISIBLE){
				savedVoucher.setBackgroundResource(R.drawable.saved_hover);
				savedVoucher.setTextColor(Color.parseColor("#ffffff"));
				historyVoucher.setTextColor(Color.parseColor("#525c69"));
				historyVoucher.setBackgroundResource(R.drawable.history_default);
			}
		}

	}

	//******************* FLURRY SESSION ******************

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session starts here and ends in onStop, so the events logged in onCreate
		// and the click handlers fall inside a session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	//******************** Custom Adapter with view Holder ***********************
	
	static class ViewHolder {
		/**
		 * Holds a row's child views in the row's tag, so a recycled row is refilled without
		 * searching its views again.
		 */
		ImageView featuredImage;
		TextView featuredBrandName;
		TextView featuredAdTitle;
		TextView  featuredExpiryDate,featuredDistance;
		LinearLayout featuredLayout;
	}




	/**
	 * A new adapter is built for each load; isHistory decides whether a row shows distance and
	 * expiry or a redeem date.
	 */
	class FeaturedListAdapter extends BaseAdapter{

		List<Voucher> detailBean;
		ImageLoader imageLoader;
		boolean isHistory;

		public FeaturedListAdapter(List<Voucher> detailBean,boolean isHistory){
			this.detailBean = detailBean;
			// Each adapter gets its own ImageLoader, so every tab switch or resume creates a new
			// one.
			imageLoader=new ImageLoader(getApplicationContext());
			this.isHistory=isHistory;
		}


		@Override
		public int getCount() {
			return detailBean.size();
		}

		@Override
		public Object getItem(int position) {
			return detailBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler works from the position, not the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			// A null convertView means a fresh row must be inflated and its holder built;
			// otherwise the holder is taken from the recycled row's tag.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.featured_list_activity_item_layout , null, false);
				holder = new ViewHolder();
				holder.featuredImage = (ImageView) view.findViewById(R.id.featured_list_activity_item_layout_imageview);
				holder.featuredBrandName= (TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_brandname);
				holder.featuredAdTitle = (TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_adTitle);
				holder.featuredExpiryDate = (TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_expiryDate);
				holder.featuredLayout=(LinearLayout) view.findViewById(R.id.featured_list_activity_item_layout_linearlayout);
				holder.featuredDistance=(TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_distance);
				view.setTag(holder);
			}else
			{
				holder=(ViewHolder)view.getTag();
			}

			holder.featuredBrandName.setText(detailBean.get(position).getBrandName().toUpperCase());
			holder.featuredAdTitle.setText(detailBean.get(position).getAdTitle().toUpperCase());
			
			if(!isHistory){
				// Keeps only the text before the first dot, so a distance of "3.75" is shown as
				// "DISTANCE: 3KM" with no rounding.
				holder.featuredDistance.setText("DISTANCE: "+detailBean.get(position).getDistance().split("\\.")[0]+"KM");
				holder.featuredExpiryDate.setText("EXPIRES: "+detailBean.get(position).getVoucherExpiry());
			}else{
				// History rows put the reformatted redeem date in the distance field and leave the
				// expiry field unset.
				String newFormattedDate=YallaUtilityMethods.changeDateFormat(detailBean.get(position).getRedeemDate());
				holder.featuredDistance.setText("REDEEMED: "+newFormattedDate);
			}
		
			// The thumbnail URL is stored as the image view's tag and read back as the address
			// passed to the loader.
			holder.featuredImage.setTag(detailBean.get(position).getThumbnail());
			// The voucher's colour must be a string that Color.parseColor accepts, such as
			// "#RRGGBB", or the call throws IllegalArgumentException.
			holder.featuredLayout.setBackgroundColor(Color.parseColor(detailBean.get(position).getColor()));
			imageLoader.DisplayImage( holder.featuredImage.getTag().toString(), holder.featuredImage,0);




			return view;
		}

	}
	
	//************************************* Async Task **********************************
	private class SavedVoucherTask extends AsyncTask<Integer, Void, List<Voucher>>{

		/**
		 * Each task opens its own data source in onPreExecute on the main thread, uses it in
		 * doInBackground and closes it in onPostExecute.
		 */
		private YallaDataSource dataSource;
		/**
		 * Holds the type from execute() so onPostExecute can pick the adapter mode after the
		 * background work.
		 */
		private Integer typeValue;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// All tasks share the one progress dialog, so overlapping tasks show and dismiss the
			// same dialog.
			progress.show();
			dataSource=new YallaDataSource(SavedVouchers.this);
			dataSource.open();


		}
		@Override
		protected List<Voucher> doInBackground(Integer... params) {
			typeValue=params[0];
			// The user row is looked up by the registered id in shared preferences; the user and
			// city ids used below come from it.
			userDetails=dataSource.getUserDetailsFromDB(YallaSharedPreferenceUtils.getRegisteredUserId(SavedVouchers.this ));
			//**************  SYNC WITH SAVED VOUCHER START ********************************
			
			if(YallaUtilityMethods.isNetworkAvailable(SavedVouchers.this)){
				// The last position is stored as "latitude~longitude", so "25.2~55.3" splits into
				// "25.2" at index 0 and "55.3" at index 1.
				String []latLng=YallaSharedPreferenceUtils.getUserLastLatLong(getApplicationContext()).split("~");
				String request="GetSavedVouchersofUser?UserId="+userDetails.getUserId()+"&AuthenticationKey=YOUR_AUTHENTICATION_KEY&Version=1&Latitude="+latLng[0]
						+"&Longitude="+latLng[1];
				// The sync runs for every type, including the clear request with type 3, before
				// the type is checked.
				savedSyncVoucherList=YallaParsingMethods.getSavedVouchersOfUser(request);
				
				if(savedSyncVoucherList!=null){
					
					//********************* *new vouchers insertion in db **************************
					
					if(savedSyncVoucherList.getVoucherListNew()!=null && savedSyncVoucherList.getVoucherListNew().size()>0){
						// Vouchers the server lists as new are written in one call before the
						// saved-voucher rows are matched.
						dataSource.insertNewVouchersToDB(savedSyncVoucherList.getVoucherListNew());
					}
					
					if(savedSyncVoucherList.getVoucherListSaved()!=null && savedSyncVoucherList.getVoucherListSaved().size()>0){
						// Each saved voucher is upserted: an update on the matching campaign, user
						// and voucher ids, then an insert if nothing matched.
						for (int i=0;i< savedSyncVoucherList.getVoucherListSaved().size();i++){
							ContentValues values=new ContentValues();
							values.put("campaignId",savedSyncVoucherList.getVoucherListSaved().get(i).getCampaignId());
							values.put("userId", userDetails.getUserId());
							values.put("cityId", 0);
							// Rows that come from the server are stored with city 0 and
							// isSavedOffline 0.
							values.put("isSavedOffline", 0);
							values.put("voucherId",savedSyncVoucherList.getVoucherListSaved().get(i).getVoucherId());
							values.put("savedDate",savedSyncVoucherList.getVoucherListSaved().get(i).getSavedDate());
							
							// Each id is quoted as an SQL string literal by sqlEscapeString, so an
							// id containing a quote cannot end the literal early.
							String whereClause="campaignId="+DatabaseUtils.sqlEscapeString(String.valueOf(savedSyncVoucherList.getVoucherListSaved().get(i).getCampaignId()))+"  and userId="
											+DatabaseUtils.sqlEscapeString(String.valueOf(userDetails.getUserId()))+" and voucherId="+DatabaseUtils.sqlEscapeString(String.valueOf(savedSyncVoucherList.getVoucherListSaved().get(i).getVoucherId()));
							int rowCount=dataSource.update("SavedVouchers", values, whereClause);
							// A count of 0 means no row matched the three ids, so the voucher is
							// new to this device and is inserted.
							if(rowCount==0){
								dataSource.insert("SavedVouchers", values);
							}
						}
					}
					
					
				}
			}
			//***************  SYNC WITH SAVED VOUCHER END *********************************
			
			if(params[0]==1)
				voucherList=dataSource.getAllSavedVouchersFromDB(Integer.parseInt(userDetails.getUserId()),Integer.parseInt(userDetails.getUserCityId()));

			else if(params[0]==2)
				voucherList=dataSource.getAllHistoryVouchersFromDB(Integer.parseInt(userDetails.getUserId()),Integer.parseInt(userDetails.getUserCityId()));
			
			
			
			else if(params[0]==3 )
			{
				// Removes every history row for this user; the server sync above does not write
				// history rows.
				dataSource.delete("VoucherHistory", "userId="+Integer.parseInt(userDetails.getUserId()));
				// A new empty list, because the old one still backs the adapter on screen.
				voucherList=new ArrayList<Voucher>();
				return null;

			}

			// Types other than 1, 2 and 3 leave voucherList unchanged and return it as it stands.
			return voucherList;
		}

		@Override
		protected void onPostExecute(List<Voucher> resultFeaturedAdsList) {

			super.onPostExecute(resultFeaturedAdsList);

			// A null result, which type 3 always returns, falls to the last branch and empties the
			// list view.
			if(resultFeaturedAdsList!=null && typeValue==1){
				savedAndHistoryVouchersListView.setAdapter(new FeaturedListAdapter(resultFeaturedAdsList,false));

			}else if(resultFeaturedAdsList!=null && typeValue==2){
				savedAndHistoryVouchersListView.setAdapter(new FeaturedListAdapter(resultFeaturedAdsList,true));

			}else {
				savedAndHistoryVouchersListView.setAdapter(null);
			}
			// The dialog is dismissed and the database closed only after the new adapter is in
			// place.
			progress.dismiss();
			dataSource.close();
		}

	}
	
	//******************* code for confirm dialog to clear voucher history ******************
	
	private void clearVoucherHistoryConfirmDialog() {

		// Not cancelable, so the user must choose Yes or No to close the dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("");
		alertDialogBuilder.setMessage("Do you want to clear voucher history ?")
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// Type 3 clears the user's history rows and leaves the list view empty.
				new SavedVoucherTask().execute(3);
				dialog.cancel();

			}
		})
		.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();

			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
}
