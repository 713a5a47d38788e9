/*
 * Shows free vouchers by category, using a local database that is synced with a server, and opens
 * a detail screen when a voucher is tapped. Each resume runs CategoryDetailsLoadingTask, which
 * fills the category tables when they are empty, applies the server's new, modified and deleted
 * free voucher ids, and binds the category grid. A grid tap records selectedCategoryId and runs
 * AToZListTask, which reads that category's vouchers for the user and city into freeVoucherList
 * and swaps the grid for a list. One filter dialog serves two modes held in filterListType: sort
 * choices and subcategories loaded by SubCategoryListTask. A list tap indexes freeVoucherList by
 * row position, so the list adapter has to be built on that same list.
 */
package com.selraria.SelraRia;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.selraria.SelraRia.bean.CategoryAndSubCategoryBean;
import com.selraria.SelraRia.bean.FeaturedListItems;
import com.selraria.SelraRia.bean.HomeDeliveryBean;
import com.selraria.SelraRia.bean.HomeDeliveryBean.Item;
import com.selraria.SelraRia.bean.HomeDeliveryBean.ItemGroup;
import com.selraria.SelraRia.bean.UserAccountDetailBean;
import com.selraria.SelraRia.bean.VoucherDetailsBean;
import com.selraria.SelraRia.bean.VoucherIdAndAllDealBean;
import com.selraria.SelraRia.bean.VoucherIdAndAllDealBean.CatAndSubCat;
import com.selraria.SelraRia.bean.VoucherIdAndAllDealBean.VoucherIdDetail;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.imageloader.ImageLoader;
import com.selraria.SelraRia.utils.VoucherComparator;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FreeCategoriesActivity extends BaseActivity {
	
	/**
	 * Written by CategoryDetailsLoadingTask on its worker thread. The grid click handler indexes
	 * its category list by position, and this matches because the grid adapter is built from the
	 * object the same load returns.
	 */
	private CategoryAndSubCategoryBean categoryAndSubCategoryObject;
	FeaturedListItems featuredAdsList = null;
	LinearLayout baseLayout;
	RelativeLayout inflatedLayout;
	GridView gridView;
	ListView listView;
	FrameLayout a_z_FrameLayout;
	/**
	 * Last reply from the free voucher sync. It keeps the previous resume's value when no network
	 * is present.
	 */
	VoucherIdAndAllDealBean freeAndAllVouchersList;
	/**
	 * Reloaded at the start of CategoryDetailsLoadingTask and of every AToZListTask run. Its user
	 * id and city id go into the server request and into the database queries and where clauses.
	 */
	private UserAccountDetailBean userDetails;
	int categoryPosition; 
	
	Button filterButton;
	Dialog filterDialog;
	ListView filterDialogListView;
	ArrayAdapter<String>filterDialogListViewAdapter;
	String[] choiceValues;
	/**
	 * Mode of the shared filter dialog list: "one" while it shows the four sort choices and "two"
	 * while it shows subcategories. The item click handler branches on it, and with the initial
	 * empty value no branch matches.
	 */
	private String filterListType="";
	
	/**
	 * Set by a grid tap and reused by every filter choice and by the home_delivery extra of the
	 * detail intent. It is 0 until a category is tapped.
	 */
	private int selectedCategoryId;
	private int selectedSubCategoryId;
	
	/**
	 * Result of the last SubCategoryListTask. In mode "two", the dialog row position indexes its
	 * getSubCategoryList to get the chosen id.
	 */
	private CategoryAndSubCategoryBean filteredSubcategoryList; 
	
	/**
	 * Both comparator flags are set on the UI thread by the date or distance choice. The next
	 * AToZListTask reads them and resets them to false on its worker thread, so each choice
	 * affects one sort only.
	 */
	private boolean dateCompareFlag;
	private boolean distanceCompare;
	
	ProgressDialog progress;
	/**
	 * Shared by AToZListTask, which replaces and sorts it, by the list adapter, which is built on
	 * this very object, and by DetailClickAsyncTask, which reads it by row position.
	 */
	private List<VoucherDetailsBean.Voucher> freeVoucherList = new ArrayList<VoucherDetailsBean.Voucher>();
	FeaturedListAdapter featuredListAdapter;
	
	// category id -> category icon
	private SparseIntArray categoryIcons = new SparseIntArray();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseLayout=(LinearLayout)findViewById(R.id.baseLinearLayout);
		baseLayout.setVisibility(LinearLayout.VISIBLE);
		// Adding the inflated layout before the findViewById calls below lets those calls reach
		// views that it contains.
		inflatedLayout=(RelativeLayout)getLayoutInflater().inflate(R.layout.a_z_categories_layout, null);
		baseLayout.addView(inflatedLayout);
		// Icons for category ids 1 to 12. GridViewAdapter looks them up by id, and any other id
		// gets 0 from SparseIntArray.get.
		categoryIcons.put(1, R.drawable.one);
		categoryIcons.put(2, R.drawable.two);
		categoryIcons.put(3, R.drawable.three);
		categoryIcons.put(4, R.drawable.four);
		categoryIcons.put(5, R.drawable.five);
		categoryIcons.put(6, R.drawable.six);
		categoryIcons.put(7, R.drawable.seven);
		categoryIcons.put(8, R.drawable.eight);
		categoryIcons.put(9, R.drawable.nine);
		categoryIcons.put(10, R.drawable.ten);
		categoryIcons.put(11, R.drawable.eleven);
		categoryIcons.put(12, R.drawable.twelve);
		a_z_FrameLayout=(FrameLayout)findViewById(R.id.a_z_categories_frame_layout);
		filterButton=(Button)findViewById(R.id.a_z_categories_button_filter);
		// One dialog and one ListView serve both the sort choices and the subcategory names.
		// Changing modes only swaps the adapter.
		filterDialog=new Dialog(this);
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View filterDialogLayout = layoutInflater.inflate(R.layout.filter_dialog_layout, null, false);
		filterDialog.setContentView(filterDialogLayout);
		filterDialogListView = (ListView)filterDialog.findViewById(R.id.list_view_id_in_filter_dialog_layout);
		// It cannot be cancelled, so it stays on screen until some task's onPostExecute dismisses
		// it.
		progress= new ProgressDialog(this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		listView=(ListView)findViewById(R.id.a_z_categories_listview);
		gridView=(GridView)findViewById(R.id.a_z_categories_gridview);
		FlurryAgent.logEvent("Free Section Browse");
		initializeClickListeners();
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Dismissed in DetailClickAsyncTask.onPostExecute after the detail screen has been
				// started.
				progress.show();
				new DetailClickAsyncTask().execute(position);
				
			}

		});
	} //end of oncreate
	
	/**
	 * Wires the grid, tab, filter button and filter dialog clicks. Each path ends in one of the
	 * AsyncTasks below, and those tasks read and write the activity's selection fields.
	 */
	private void initializeClickListeners(){
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes categoryAndSubCategoryObject because the grid adapter holds
				// the result of the same load. The task is passed subcategory id 0 and sort flag
				// 0, so the list is not sorted.
				selectedCategoryId=categoryAndSubCategoryObject.getCategoryList().get(position).getCategoryId();
				new AToZListTask().execute(selectedCategoryId,0,0);
			}
		});
		
		button_A_Z.setOnClickListener(new OnClickListener() {

			@Override 
			public void onClick(View v) {
				// Acts only while the voucher list is showing. It returns to the grid and keeps
				// the list adapter, so the list can be shown again without reloading.
				if(gridView.getVisibility()==GridView.GONE){
					gridView.setVisibility(GridView.VISIBLE);
					if(featuredListAdapter!=null){
						featuredListAdapter.notifyDataSetChanged();
					}
					a_z_FrameLayout.setVisibility(FrameLayout.GONE);
				}
			}
		});
		filterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				filterListType="one";
				// The order of these labels must match positions 0 to 3 in the dialog click
				// handler below.
				choiceValues= new String[]{"A-Z","By Subcategory","By Date(Newest First)","Distance From Me"};
				filterDialogListViewAdapter=new ArrayAdapter<String>(FreeCategoriesActivity.this, android.R.layout.simple_list_item_1,
						choiceValues);
				filterDialogListView.setAdapter(filterDialogListViewAdapter);
				filterDialog.setTitle("Select Your Choice");
				filterDialog.show();
			}
		});
		
		filterDialogListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 reruns the load with sort flag 1 and both comparator flags false,
				// which is the mode used for the A-Z choice.
				if(filterListType.equals("one") && position==0){
					new AToZListTask().execute(selectedCategoryId,0,1);
					filterDialog.dismiss();
				}
				else if(filterListType.equals("one") && position==1){
					// Subcategories load in the background, and SubCategoryListTask reopens this
					// dialog in mode "two" once they are ready.
					filterDialog.dismiss();
					new SubCategoryListTask().execute(selectedCategoryId);
				}
				else if(filterListType.equals("one") && position==2){
					filterDialog.dismiss();
					// Date and distance choices run the same sorted load as A-Z. The flag set first
					// selects the VoucherComparator mode and is cleared by the task once read.
					dateCompareFlag=true;
					new AToZListTask().execute(selectedCategoryId,0,1);
				}
				else if(filterListType.equals("one") && position==3){
					// Same as the date choice, but it sets the distance flag for the comparator.
					filterDialog.dismiss();
					distanceCompare=true;
					new AToZListTask().execute(selectedCategoryId,0,1);
				}
				else if(filterListType.equals("two")){
					selectedSubCategoryId=filteredSubcategoryList.getSubCategoryList().get(position).getSubCategoryId();
					new AToZListTask().execute(selectedCategoryId,selectedSubCategoryId,0);
					filterDialog.dismiss();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume goes back to the grid and reruns the category load and the free voucher
		// sync. The progress shown here is dismissed in that task's onPostExecute.
		progress.show();
		gridView.setVisibility(GridView.VISIBLE);
		a_z_FrameLayout.setVisibility(FrameLayout.GONE);
		new CategoryDetailsLoadingTask().execute();

		// Orientation value 1 picks one highlight drawable for the tab, and any other value picks
		// the other.
		if(YallaSharedPreferenceUtils.getOrientationValue(this)==1){
			button_A_Z.setBackgroundResource(R.drawable.featured_tabs_hover);
		} else {
			button_A_Z.setBackgroundResource(R.drawable.left_nevi_hover);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The session started here is ended in onStop, so each visible period of the activity is
		// one session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onPause() {
		// The database write runs on its own thread, so pausing does not wait for it. It opens and
		// closes its own YallaDataSource on the application context, which outlives the activity.
		final Thread statusThread = new Thread (new Runnable() {
			
			@Override
			public void run() {
				YallaDataSource yds = new YallaDataSource(getApplicationContext());
				yds.open();
				yds.setNewStatusToFalse(YallaSharedPreferenceUtils.getRegisteredUserId(getApplicationContext()),2);
				yds.close();
			}
		});
		statusThread.start();
		super.onPause();
	}
	
	// Load Category list and featured/free details
	private class CategoryDetailsLoadingTask extends AsyncTask<Void, Void, CategoryAndSubCategoryBean> {
		
		/**
		 * Opened on the UI thread in onPreExecute and closed in onPostExecute, so it stays open
		 * through the whole background step.
		 */
		private YallaDataSource dataSource;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dataSource = new YallaDataSource(getApplicationContext());
			dataSource.open();
		}

		@Override
		protected CategoryAndSubCategoryBean doInBackground(Void... params) {
			// These two writes replace activity fields that the click handlers read later on the
			// UI thread.
			userDetails = dataSource.getUserDetailsFromDB(YallaSharedPreferenceUtils.getRegisteredUserId(FreeCategoriesActivity.this));
			categoryAndSubCategoryObject = dataSource.getAllCategoriesFromDB();
			// Categories are fetched from the server only when the local query returns an empty
			// list and a network is present. A null result from the database skips the fetch.
			if (categoryAndSubCategoryObject != null && categoryAndSubCategoryObject.getCategoryList().size() == 0
					&& YallaUtilityMethods.isNetworkAvailable(getApplicationContext())) {
				String request = "GetCategoriesnSub?AuthenticationKey=YOUR_AUTHENTICATION_KEY&Version=1";
				categoryAndSubCategoryObject = YallaParsingMethods.getCategoriesAndSubCategoriesList(request);
				// Each fetched category and subcategory is inserted, so later resumes find them in
				// the database and skip the fetch.
				for (int i = 0; i < categoryAndSubCategoryObject.getCategoryList().size(); i++) {
					CategoryAndSubCategoryBean.Category temp = categoryAndSubCategoryObject.getCategoryList().get(i);
					ContentValues values = new ContentValues();
					values.put("categoryId", temp.getCategoryId());
					values.put("categoryName", temp.getCategoryName());
					dataSource.insert("Category", values);
				}	
				for (int i = 0; i < categoryAndSubCategoryObject.getSubCategoryList().size(); i++) {
					CategoryAndSubCategoryBean.SubCategory temp = categoryAndSubCategoryObject.getSubCategoryList().get(i);
					ContentValues values = new ContentValues();
					values.put("categoryId", temp.getCategoryId());
					values.put("subCategoryId", temp.getSubCategoryId());
					values.put("subCategoryName", temp.getSubCategoryName());
					dataSource.insert("SubCategory", values);
				}
			}
			if(YallaUtilityMethods.isNetworkAvailable(getApplicationContext())) {
				// The stored last position is a pair separated by "~". For example, "1.5~2.5"
				// gives latitude 1.5 and longitude 2.5 in the request.
				String [] latLng = YallaSharedPreferenceUtils.getUserLastLatLong(getApplicationContext()).split("~");
				String request = "GetFreeMultiDevices?CityId="+userDetails.getUserCityId()
						+"&UserId="+userDetails.getUserId()
						+"&Latitude="+latLng[0]
						+"&Longitude="+latLng[1]
						+"&AuthenticationKey=YOUR_AUTHENTICATION_KEY&Version=1&DeviceId="+YallaSharedPreferenceUtils.getAndroidUniqueDeviceId(getApplicationContext())+"&DeviceType=android";
				freeAndAllVouchersList = YallaParsingMethods.getFeaturedFreeAndPremiumCampaignIdsList(request);
				if (freeAndAllVouchersList != null){
					// For each new id, the FreeVouchers row for this campaign, user and city is
					// updated in place. Only when no row matched is it inserted with isNew set to
					// 1, so an id that arrives again keeps its stored isNew value.
					for (int i = 0; i < freeAndAllVouchersList.getVoucherIdListNew().size(); i++) {
						VoucherIdDetail temp = freeAndAllVouchersList.getVoucherIdListNew().get(i);
						ContentValues values = new ContentValues();
						values.put("campaignId", temp.getCampaignId());
						values.put("userId", Integer.parseInt(userDetails.getUserId()));
						values.put("cityId", Integer.parseInt(userDetails.getUserCityId()));
						int update = dataSource.update("FreeVouchers", values, "campaignId="+temp.getCampaignId()+" and userId="+userDetails.getUserId()+" and cityId="+userDetails.getUserCityId());
						if (update == 0) {
							values.put("isNew", 1);
							dataSource.insert("FreeVouchers", values);
						}
						// Old mapping rows are deleted before the new ones go in, so a campaign's
						// category list is replaced rather than added to.
						dataSource.deleteVoucherCatAndSubCatFromDB(temp.getCampaignId());
						for (int j = 0; j < temp.getCatNSubCatList().size(); j++) {
							CatAndSubCat catAndSubCat = temp.getCatNSubCatList().get(j);
							ContentValues catSubCatValues = new ContentValues();
							catSubCatValues.put("campaignId", temp.getCampaignId());
							catSubCatValues.put("categoryId", catAndSubCat.getCatId());
							catSubCatValues.put("subCategoryId", catAndSubCat.getSubCatId());
							dataSource.insert("CatSubCatMapping", catSubCatValues);  
						}
					}
					// Modified ids only refresh their mappings and the stored distance; their
					// FreeVouchers row is left as it is.
					for (int i = 0; i < freeAndAllVouchersList.getVoucherIdListModified().size(); i++) {
						VoucherIdDetail temp = freeAndAllVouchersList.getVoucherIdListModified().get(i);
						dataSource.deleteVoucherCatAndSubCatFromDB(temp.getCampaignId());
						for (int j = 0; j < temp.getCatNSubCatList().size(); j++) {
							CatAndSubCat catAndSubCat = temp.getCatNSubCatList().get(j);
							ContentValues catSubCatValues = new ContentValues();
							catSubCatValues.put("campaignId", temp.getCampaignId());
							catSubCatValues.put("categoryId", catAndSubCat.getCatId());
							catSubCatValues.put("subCategoryId", catAndSubCat.getSubCatId());
							dataSource.insert("CatSubCatMapping", catSubCatValues);
						}
						ContentValues distanceValues = new ContentValues();
						distanceValues.put("distance", temp.getDistance());
						dataSource.update("AllVoucherDetails", distanceValues, "campaignId="+temp.getCampaignId());
					}
					// Deleted ids lose their mapping rows and the FreeVouchers row for this user
					// and city.
					for (int i = 0; i < freeAndAllVouchersList.getVoucherIdListDeleted().size(); i++) {
						VoucherIdDetail temp = freeAndAllVouchersList.getVoucherIdListDeleted().get(i);
						dataSource.deleteVoucherCatAndSubCatFromDB(temp.getCampaignId());
						String where = "campaignId="+temp.getCampaignId()+" and userId="+userDetails.getUserId()+" and cityId="+userDetails.getUserCityId();
						dataSource.delete("FreeVouchers", where);
					}
					// Runs after the id tables are updated, using the same open data source.
					saveMenusAndVoucherDetails(dataSource, freeAndAllVouchersList, userDetails.getUserId());
				}
			}
			return categoryAndSubCategoryObject;
		}
		
		/**
		 * Binds the grid to the returned categories, three per row. It then closes the data source
		 * opened in onPreExecute and ends the progress shown in onResume.
		 */
		protected void onPostExecute(CategoryAndSubCategoryBean result) {
			super.onPostExecute(result);
			gridView.setAdapter(new GridViewAdapter(FreeCategoriesActivity.this, result));
			gridView.setNumColumns(3);
			dataSource.close();
			progress.dismiss();
		}
	}
	
	// Home delivery menus, voucher details and the distance of new campaigns from an id sync's
	// reply. FeaturedListActivity stores its featured sync the same way.
	static void saveMenusAndVoucherDetails(YallaDataSource dataSource, VoucherIdAndAllDealBean freeAndAllVouchersList, String userId) {
		// Each campaign's HomeDelivery rows are deleted before its new rows go in, so a menu is
		// replaced as a whole. One ContentValues is reused per group, and every put overwrites the
		// previous item's fields before each insert; a group with two items inserts two rows.
		for (int i = 0; i < freeAndAllVouchersList.getHomeDeliveryBean().getListItemMenu().size(); i++) {
			HomeDeliveryBean.ItemMenu itemMenu = freeAndAllVouchersList.getHomeDeliveryBean().getListItemMenu().get(i);
			String where = "campaignId="+itemMenu.getCampaignId();
			dataSource.delete("HomeDelivery", where);
			for (int j = 0; j < itemMenu.getItemGroupList().size(); j++) {
				ItemGroup itemGroup = itemMenu.getItemGroupList().get(j);
				ContentValues values = new ContentValues();
				values.put("campaignId", itemMenu.getCampaignId());
				for (int k = 0; k < itemGroup.getItemList().size(); k++) {
					Item item = itemGroup.getItemList().get(k);
					values.put("itemGroupName", itemGroup.getItemGroupName().trim());
					values.put("itemId", item.getItemId());
					values.put("productName", item.getProductName().trim());
					values.put("productPrice", item.getProductPrice());
					dataSource.insert("HomeDelivery", values);
				}
			}
		}
		// Vouchers are inserted, updated and deleted in that order, with deletions scoped to the
		// given user id.
		dataSource.insertNewVouchersToDB(freeAndAllVouchersList.getVoucherListNew());
		dataSource.updateExistingVouchersToDB(freeAndAllVouchersList.getVoucherListModified());
		dataSource.deleteCompleteVoucherDetailFromDB(freeAndAllVouchersList.getVoucherListDeleted(), userId);
		// Distances of new campaigns are written after the voucher inserts. An empty distance
		// leaves the stored value unchanged, and an update that matches no row changes nothing.
		for (int i = 0; i < freeAndAllVouchersList.getVoucherIdListNew().size(); i++) {
			VoucherIdDetail temp = freeAndAllVouchersList.getVoucherIdListNew().get(i);
			if(!temp.getDistance().equals("")){
				ContentValues distanceValues = new ContentValues();
				distanceValues.put("distance", temp.getDistance());
				dataSource.update("AllVoucherDetails", distanceValues, "campaignId="+temp.getCampaignId());
			}
		}
	}
	
	/**
	 * Holds a row's views as the row's tag, so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder{
		ImageView featuredImage, cornerFrameLayoutImageView;
		TextView featuredBrandName, featuredAdTitle, featuredExpiryDate,
		featuredDistance,
		featuredPrice;
		LinearLayout featuredLayout;		
	}
	
	// ADAPTER class to populate GridView with pictures and text
	public class GridViewAdapter extends BaseAdapter {
		private Context mContext;
		private CategoryAndSubCategoryBean categoryList;
		public GridViewAdapter(Context context, CategoryAndSubCategoryBean categories) {
			mContext = context;
			categoryList = categories;
		}
		/**
		 * One cell per category. getItem and getItemId both return the position itself.
		 */
		public int getCount() {
			return (categoryList.getCategoryList().size());
		}
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			View grid;
			
			if (convertView == null) {
				// if it's not recycled, inflate a new item view
				LayoutInflater li = getLayoutInflater();
				grid = li.inflate(R.layout.a_z_categories_gridview_item, parent, false);
			} else {
				grid = convertView;
			}
				ImageView categoryImage = (ImageView) grid
							.findViewById(R.id.a_z_categories_gridview_item_imageView);
					TextView categoryName = (TextView) grid
							.findViewById(R.id.a_z_categories_gridview_item_textView);

			// The icon is chosen by category id, not by position. For example, category 3 shows
			// R.drawable.three wherever its cell sits in the grid.
			categoryImage.setImageResource(categoryIcons.get(categoryList.getCategoryList().get(position).getCategoryId()));
			categoryName.setText(categoryList.getCategoryList().get(position).getCategoryName().toString());
			return grid;
		}

	}
	
	// Static so that FeaturedListActivity lists its vouchers with the same rows and badges.
	static class FeaturedListAdapter extends BaseAdapter {
		/**
		 * Held by reference, not copied. For the free list this is freeVoucherList itself, which
		 * is why row positions match DetailClickAsyncTask's lookups.
		 */
		List<VoucherDetailsBean.Voucher> detailBean;
		ImageLoader imageLoader;
		Activity activity;

		public FeaturedListAdapter(Activity activity, List<VoucherDetailsBean.Voucher> detailBean) {
			this.activity = activity;
			this.detailBean = detailBean;
			imageLoader=new ImageLoader(activity.getApplicationContext());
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
			// Every row reports id 0, so the click handlers work from the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			final ViewHolder holder;
			// A new row is inflated only when none can be recycled, and its views are cached in a
			// ViewHolder.
			if (view == null) {
				view = activity.getLayoutInflater().inflate(
						R.layout.featured_list_activity_item_layout, null,
						false);
				holder = new ViewHolder();

				holder.featuredImage = (ImageView) view
						.findViewById(R.id.featured_list_activity_item_layout_imageview);
				holder.featuredBrandName = (TextView) view
						.findViewById(R.id.featured_list_activity_item_layout_textview_brandname);
				holder.featuredAdTitle = (TextView) view
						.findViewById(R.id.featured_list_activity_item_layout_textview_adTitle);
				holder.featuredExpiryDate = (TextView) view
						.findViewById(R.id.featured_list_activity_item_layout_textview_expiryDate);
				holder.featuredDistance = (TextView) view
						.findViewById(R.id.featured_list_activity_item_layout_textview_distance);
				holder.featuredLayout = (LinearLayout) view
						.findViewById(R.id.featured_list_activity_item_layout_linearlayout);
				holder.featuredPrice = (TextView) view
						.findViewById(R.id.right_corner_frame_layout_text_view);
				holder.cornerFrameLayoutImageView = (ImageView) view.findViewById(R.id.right_corner_frame_layout_image_view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.featuredBrandName.setText(detailBean.get(position)
					.getBrandName().toUpperCase());
			holder.featuredAdTitle.setText(detailBean.get(position).getAdTitle()
					.toUpperCase());
			holder.featuredExpiryDate.setText("EXPIRES: "
					+ detailBean.get(position).getVoucherExpiry());
			// Only the text before the first dot is shown: "3.75" becomes "DISTANCE: 3KM", and
			// "12" becomes "DISTANCE: 12KM". Any exception, such as from a null distance, shows a
			// fallback text instead.
			try {
				holder.featuredDistance.setText("DISTANCE: "+detailBean.get(position).getDistance().split("\\.")[0]+"KM");
			} catch (Exception e) {
				e.printStackTrace();
				holder.featuredDistance.setText("Distance: "+"Exception ");
			}
			
			// The thumbnail value is kept as the image view's tag and read back from it for
			// DisplayImage.
			holder.featuredImage.setTag(detailBean.get(position).getThumbnail());
			// The row background comes from the voucher's color string via Color.parseColor, for
			// example "#FF0000".
			holder.featuredLayout.setBackgroundColor(Color.parseColor(detailBean.get(position).getColor()));
			imageLoader.DisplayImage(holder.featuredImage.getTag().toString(), holder.featuredImage, 0);
			// Badges depend on deal type and isNew. A new free voucher shows a blue corner with
			// NEW, and an older free one hides the corner. A premium voucher always shows the
			// price, in blue when new and red otherwise.
			if(detailBean.get(position).getDealType().equals("Free")){
				if(detailBean.get(position).getIsNew()==1){
					holder.cornerFrameLayoutImageView.setBackgroundResource(R.drawable.tilt_blue);
					holder.cornerFrameLayoutImageView.setVisibility(ImageView.VISIBLE);
					holder.featuredPrice.setText("  NEW  ");
					RotateAnimation ranim = (RotateAnimation) AnimationUtils.loadAnimation(activity,R.anim.textrotate);
					// fillAfter keeps the badge text at its rotated angle after the animation
					// ends.
					ranim.setFillAfter(true);
					holder.featuredPrice.setAnimation(ranim);
				}
				else{
					holder.featuredPrice.setText("");
					holder.cornerFrameLayoutImageView.setVisibility(ImageView.GONE);
				}
			}
			else if(detailBean.get(position).getDealType().equals("Premium")){
				if(detailBean.get(position).getIsNew()==1){
					holder.cornerFrameLayoutImageView.setBackgroundResource(R.drawable.tilt_blue);
					holder.cornerFrameLayoutImageView.setVisibility(ImageView.VISIBLE);
					holder.featuredPrice.setText("5"+" AED");
					RotateAnimation ranim = (RotateAnimation) AnimationUtils.loadAnimation(activity,R.anim.textrotate);
					ranim.setFillAfter(true);
					holder.featuredPrice.setAnimation(ranim);
				}
				else{
					holder.cornerFrameLayoutImageView.setBackgroundResource(R.drawable.tilt_red);
					holder.cornerFrameLayoutImageView.setVisibility(ImageView.VISIBLE);
					holder.featuredPrice.setText("5"+" AED");
					RotateAnimation ranim = (RotateAnimation) AnimationUtils.loadAnimation(activity,R.anim.textrotate);
					ranim.setFillAfter(true);
					holder.featuredPrice.setAnimation(ranim);
				}
			}
			return view;
		}
	}
	
	// params: categoryId, subCategoryId, sort flag (1 = sort the list)
	private class AToZListTask extends AsyncTask<Integer, Void, List<VoucherDetailsBean.Voucher>> {
		
		/**
		 * Opened in onPreExecute and closed in onPostExecute after the result is shown.
		 */
		private YallaDataSource dataSource;
		private List<VoucherDetailsBean.Voucher> fetchedVouchers = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.show();
			dataSource = new YallaDataSource(FreeCategoriesActivity.this);
			dataSource.open();
		}
		
		@Override
		protected List<VoucherDetailsBean.Voucher> doInBackground(Integer... params) {
			// Reloads the user, so the query uses the current user id and city id.
			userDetails = dataSource.getUserDetailsFromDB(YallaSharedPreferenceUtils.getRegisteredUserId(FreeCategoriesActivity.this));
			fetchedVouchers = dataSource.getFreeVoucherListForCategoryFromDB (params[0], params[1], Integer.parseInt(userDetails.getUserId()), Integer.parseInt(userDetails.getUserCityId()));
			// freeVoucherList is replaced only by a non-empty result. On an empty result the
			// previous list, empty before the first, is kept, so the sort below and later row
			// clicks still work on the last shown list while the "Offers Coming Soon" dialog
			// appears.
			if (fetchedVouchers.size() > 0) {
				freeVoucherList = fetchedVouchers;
			}
			
			// Flag 1 comes only from the filter's sort choices. The comparator mode is taken from
			// the two flags as they stand when this line runs.
			if(params[2]==1){
				
				Collections.sort(freeVoucherList, new VoucherComparator(dateCompareFlag,distanceCompare));
			}
			// Cleared on every run, sorted or not, so a date or distance choice never carries over
			// to a later load.
			dateCompareFlag=false;
			distanceCompare=false;
			return freeVoucherList;
		}
		
		protected void onPostExecute(List<VoucherDetailsBean.Voucher> resultFreeList) {
			super.onPostExecute(resultFreeList);
			// A null fetch shows the no-voucher message and an empty fetch shows the coming-soon
			// message; in both cases the current view stays. Otherwise the grid gives way to the
			// list, bound through a new adapter on the returned freeVoucherList.
			if (fetchedVouchers != null) {
				if (fetchedVouchers.size() == 0) {
					YallaUtilityMethods.commonDialog(FreeCategoriesActivity.this, "Message !", "Offers Coming Soon !", "Ok");
				} else {
					gridView.setVisibility(GridView.GONE);
					a_z_FrameLayout.setVisibility(FrameLayout.VISIBLE);
					featuredListAdapter = new FeaturedListAdapter(FreeCategoriesActivity.this, resultFreeList);
					listView.setAdapter(featuredListAdapter);
				}
			} else {
				YallaUtilityMethods.commonDialog(FreeCategoriesActivity.this, "Message !", "No Voucher  Available !", "Ok");
			}
			progress.dismiss();
			dataSource.close();
		}
	}
	
	/**
	 * Loads the subcategories of the given category id and turns the filter dialog into its
	 * subcategory mode.
	 */
	private class SubCategoryListTask extends AsyncTask <Integer, Void,CategoryAndSubCategoryBean>{
		
		private YallaDataSource dataSource;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.show();
			dataSource = new YallaDataSource(FreeCategoriesActivity.this);
			dataSource.open();
		}
		
		@Override
		protected CategoryAndSubCategoryBean doInBackground(Integer... params) {
			// Also stored in the field, because the dialog click handler needs the full objects to
			// get ids, while the adapter receives only the names.
			filteredSubcategoryList=dataSource.getSubCategoriesForCategoryFromDB(params[0]);
			return filteredSubcategoryList;	
		}
		
		protected void onPostExecute(CategoryAndSubCategoryBean resultSubCategoryList) {
			super.onPostExecute(resultSubCategoryList);
			// With a null result the dialog stays closed and filterListType keeps its value.
			if(resultSubCategoryList != null) {
				filterListType="two";
				filterDialogListViewAdapter=new ArrayAdapter<String>(FreeCategoriesActivity.this, android.R.layout.simple_list_item_1,
						resultSubCategoryList.getSubCategoryListNames());
				filterDialogListView.setAdapter(filterDialogListViewAdapter);
				filterDialog.setTitle("Select Your Choice");
				filterDialog.show();
			}
			progress.dismiss();
			dataSource.close();
		}
	}
	
	/**
	 * Starts the detail screen for a tapped row from the background step. Its onPostExecute ends
	 * the progress shown by the list click.
	 */
	private class DetailClickAsyncTask extends AsyncTask<Integer, Void, Integer>{

		@Override
		protected Integer doInBackground(Integer... params) {
			
			
			// Orientation value 0 opens FeatureDetailTablet and any other value opens
			// FeatureDetail. Both get the same extras: "SHIVA" with the campaign id at the tapped
			// position, tab_value "free", and home_delivery with the selected category id.
			if(YallaSharedPreferenceUtils.getOrientationValue(FreeCategoriesActivity.this)==0){
				Intent mIntent = new Intent(FreeCategoriesActivity.this,FeatureDetailTablet.class).addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle requestBND = new Bundle();
				mIntent.putExtra("SHIVA", freeVoucherList.get(params[0]).getCampaignId());
				requestBND.putString("tab_value", "free");
				mIntent.putExtra("home_delivery", selectedCategoryId);
				mIntent.putExtras(requestBND);
				startActivity(mIntent);
				overridePendingTransition(R.anim.hold, R.anim.hold);
			}

			else {
				Intent mIntent = new Intent(FreeCategoriesActivity.this,FeatureDetail.class).addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle requestBND = new Bundle();
				mIntent.putExtra("SHIVA", freeVoucherList.get(params[0]).getCampaignId());
				requestBND.putString("tab_value", "free");
				mIntent.putExtra("home_delivery", selectedCategoryId);
				mIntent.putExtras(requestBND);
				startActivity(mIntent);
				overridePendingTransition(R.anim.hold, R.anim.hold);
			}
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
				progress.dismiss();
		
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves the voucher list for the grid. Only from the grid does it fall through
		// to the default back handling.
		if(gridView.getVisibility()==GridView.GONE){
			gridView.setVisibility(GridView.VISIBLE);
			a_z_FrameLayout.setVisibility(FrameLayout.GONE);
		}
		else{
			super.onBackPressed();
		}
	}
}
