/*
 * Lets the user search vouchers by category, sub-category and keyword inside the base activity's
 * layout. onCreate shows a shared progress dialog and starts PopUpLoadingTask with 0, which fills
 * the category spinner from the local database and falls back to the server, storing the result,
 * when the category table is empty. Picking a category reruns that task with its id to refill the
 * sub-category spinner. The spinner listeners keep selectedCategoryId and selectedSubCategoryId,
 * which SearchListTask reads to build its request. That task fetches matching vouchers, stores
 * their distances, reloads them from the database and lists them through SearchListAdapter;
 * tapping a row opens a detail page.
 */
package com.selraria.SelraRia;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.selraria.SelraRia.bean.CategoryAndSubCategoryBean;
import com.selraria.SelraRia.bean.CategoryAndSubCategoryBean.Category;
import com.selraria.SelraRia.bean.CategoryAndSubCategoryBean.SubCategory;
import com.selraria.SelraRia.bean.UserAccountDetailBean;
import com.selraria.SelraRia.bean.VoucherDetailsBean.Voucher;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.imageloader.ImageLoader;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

import java.util.List;

/**
 * The fields aboutImageView and search and the layout holding baseLinearLayout are inherited
 * through BaseActivity.
 */
public class SearchActivity extends BaseActivity {

	Spinner selectCategory;						//spinner for select category
	Spinner selectSubCategory;					//spinner for select sub-category

	Button searchButton;						//search button
	EditText searchEditText;					//keyword search edit text

	UserAccountDetailBean userDetails;			//user details bean
	
	ArrayAdapter<String> adapterCategory;		//adapter for category spinner
	ArrayAdapter<String> adapterSubCategory;	//adapter for sub-category spinner
		
	/**
	 * Holds the categories with their sub-categories, loaded when PopUpLoadingTask runs with 0.
	 * Index 0 of its name list is the placeholder, so spinner position p maps to getCategoryList()
	 * index p - 1.
	 */
	CategoryAndSubCategoryBean allCategories;
	/**
	 * Holds the sub-categories of the picked category; it stays null until a real category is
	 * selected.
	 */
	CategoryAndSubCategoryBean selectedCategorySubCategories;

	/**
	 * 0 means no category filter; the value is sent as CategoryId in the search request.
	 */
	int selectedCategoryId;						//selected category id for search
	int selectedSubCategoryId;					//selected sub-category for search

	/**
	 * SearchListTask assigns this on its worker thread, and the row click handler reads it by
	 * position, so clicks only work once a search has finished.
	 */
	List<Voucher> voucherList = null;					//vouchers showed on list
	
	ListView listView;							//list view of vouchers
	
	LinearLayout spinnerButtonsLayout;			//Linear layout combining spinners

	int categoryPosition;
	int subCategoryPosition;

	/**
	 * One dialog is shared by onCreate and both tasks; each task dismisses it in its
	 * onPostExecute.
	 */
	ProgressDialog progress;
	
	RelativeLayout inflatedLayout;
	
	LinearLayout baseLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		baseLayout = (LinearLayout) findViewById(R.id.baseLinearLayout);
		// The search layout is inflated without a parent and then added to the base layout, so the
		// findViewById calls below can reach its views through the activity.
		inflatedLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.search_activity_layout, null);
		baseLayout.addView(inflatedLayout);
				
		//Reference to spinners 
		selectCategory = (Spinner) findViewById(R.id.search_activity_spinner_select_category);
		selectSubCategory = (Spinner) findViewById(R.id.search_activity_spinner_select_sub_category);

		//Reference to edittext
		searchEditText = (EditText) findViewById(R.id.search_activity_button_select_keyword);

		//Reference to linear layout combining spinners
		spinnerButtonsLayout = (LinearLayout) findViewById(R.id.search_activity_layout_linear_layout);

		//Reference to buttons
		searchButton = (Button) findViewById(R.id.search_activity_button_search);

		//Reference to listviews
		listView = (ListView) findViewById(R.id.search_activity_list_view);

		progress = new ProgressDialog(SearchActivity.this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		// The dialog stays up until the first PopUpLoadingTask finishes.
		progress.show();
		
		// The stored orientation value picks which highlighted background the inherited
		// aboutImageView shows.
		if (YallaSharedPreferenceUtils.getOrientationValue(SearchActivity.this) == Configuration.ORIENTATION_PORTRAIT) {
			aboutImageView.setBackgroundResource(R.drawable.about_tab_hover);
		} 
		else {
			aboutImageView.setBackgroundResource(R.drawable.left_nevi_hover);
		}	
		
		FlurryAgent.logEvent("Search Section Browse");
		
		//Function to load category and sub-category
		new PopUpLoadingTask().execute(0);

		//On selecting a category from the spinner the corresponding sub-category spinner is filled automatically
		selectCategory.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{	
				// Position 0 is the placeholder, so only real categories load sub-categories.
				if (position != 0) {
					progress.show();
					// The placeholder shifts positions by one; for example, position 3 reads
					// getCategoryList().get(2).
					selectedCategoryId = allCategories.getCategoryList().get(position - 1).getCategoryId();
					// A non-zero id makes the task refill only the sub-category spinner and leave
					// the category spinner untouched.
					new PopUpLoadingTask().execute(selectedCategoryId);
				}
				else {
					// selectedCategorySubCategories stays null until a category has been picked once, so before that
					// there is no list or adapter to reset. Setting both ids to 0 makes the next
					// search run without a category or sub-category filter.
					if (selectedCategorySubCategories != null) {
						selectedCategorySubCategories.getSubCategoryListNames().clear();
						selectedCategorySubCategories.getSubCategoryListNames().add("Select Sub-Category");
						selectedCategoryId = 0;
						selectedSubCategoryId = 0;
						// The adapter is notified after its names change so the spinner redraws
						// with just the placeholder.
						adapterSubCategory.notifyDataSetChanged();
					}
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) 
			{ 
			}
		});
		
		//Gets the selected id of sub-category
		selectSubCategory.setOnItemSelectedListener(new OnItemSelectedListener() 
		{
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
			{
				// Until a category is picked the spinner holds the sub-categories that came with the
				// categories in allCategories, if any. Its placeholder, also selected whenever the list is
				// refilled, means none.
				CategoryAndSubCategoryBean subCategories = selectedCategorySubCategories != null ? selectedCategorySubCategories : allCategories;
				// The id is reset first, so any position that cannot be matched leaves the search
				// without a sub-category filter.
				selectedSubCategoryId = 0;
				if (pos != 0 && subCategories != null) {
					if (subCategories.getSubCategoryList() != null && subCategories.getSubCategoryList().size() > 0) {
						// pos - 1 skips the placeholder; for example, pos 1 selects the first
						// sub-category in the list.
						selectedSubCategoryId = subCategories.getSubCategoryList().get(pos - 1).getSubCategoryId();
					}
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
		});

		//On pressing search button
		searchButton.setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {	
				// The search runs only when at least one criterion is set.
				if (validateDetails()) {			
					new SearchListTask().execute();
				}
			}
		});

		//Goes to feature details page based on campaign id
		listView.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) 
			{
				//Only an orientation value of 0 opens the tablet page
				if(YallaSharedPreferenceUtils.getOrientationValue(SearchActivity.this) != 0)
				{
					// FLAG_ACTIVITY_CLEAR_TOP means that if FeatureDetail is already in the task,
					// the activities above it are removed instead of a new copy being stacked.
					Intent mIntent = new Intent(SearchActivity.this, FeatureDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
					Bundle requestBND = new Bundle();
					// The campaign id goes under the key "SHIVA", and the empty "tab_value" from
					// the bundle is merged into the same extras by putExtras.
					mIntent.putExtra("SHIVA", voucherList.get(position).getCampaignId());
					requestBND.putString("tab_value", "");
					mIntent.putExtras(requestBND);
					startActivity(mIntent);
					// Only the phone branch overrides the transition with the hold animation.
					overridePendingTransition(R.anim.hold, R.anim.hold);

				}else{
					Intent mIntent = new Intent(SearchActivity.this, FeatureDetailTablet.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					Bundle requestBND = new Bundle();
					mIntent.putExtra("SHIVA", voucherList.get(position).getCampaignId());
					requestBND.putString("tab_value", "");
					mIntent.putExtras(requestBND);
					startActivity(mIntent);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The inherited search tab stays highlighted while this screen is in the foreground, and
		// onPause restores the plain image.
		search.setBackgroundResource(R.drawable.search_btn_hover);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		search.setBackgroundResource(R.drawable.search_btn);
	}

	//Checks that at least one search criterion is given
	private boolean validateDetails()
	{
		// All three criteria must be empty to block the search; the keyword is trimmed, so text
		// made only of spaces counts as empty.
		if(selectCategory.getSelectedItemPosition() == 0 && selectSubCategory.getSelectedItemPosition() == 0 && searchEditText.getText().toString().trim().equals("")) {
			YallaUtilityMethods.commonDialog(SearchActivity.this, "", "Please provide search criteria", "Ok");	
			return false;
		}

		return true;
	}

	//Loads subcategory and category based on selection
	private class PopUpLoadingTask extends AsyncTask<Integer, Void, CategoryAndSubCategoryBean>
	{
		private String request;
		YallaDataSource dataSource;
		/**
		 * Kept in a field so that onPostExecute, which runs on the UI thread, knows which spinner
		 * to fill.
		 */
		private int categoryId;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The data source is opened here and closed in onPostExecute, so doInBackground uses
			// it in between on the worker thread.
			dataSource = new YallaDataSource(getApplicationContext());
			dataSource.open();
		}

		@Override
		protected CategoryAndSubCategoryBean doInBackground(Integer... params)
		{
			// 0 requests all categories, and any other value requests that category's
			// sub-categories. The result is written straight into the activity's fields from the
			// worker thread.
			categoryId = params[0];
			if(categoryId == 0)
				allCategories = 
					dataSource.getAllCategoriesFromDB();				
			else
				selectedCategorySubCategories = 
					dataSource.getSubCategoriesForCategoryFromDB(categoryId);
			// The server is queried only when the database gave back an empty category list and a
			// network is available. Otherwise the empty result passes through to onPostExecute
			// unchanged.
			if(categoryId == 0 && allCategories != null && allCategories.getCategoryList().size() == 0)
			{
				if(YallaUtilityMethods.isNetworkAvailable(getApplicationContext()))
				{
					request = "GetCategoriesnSub?AuthenticationKey=YOUR_AUTHENTICATION_KEY&Version=1";
					allCategories = YallaParsingMethods.getCategoriesAndSubCategoriesList(request);
					// Each fetched category and sub-category is inserted, so later loads are
					// served from the database.
					for(Category category : allCategories.getCategoryList())
					{
						ContentValues values = new ContentValues();
						values.put("categoryId",category.getCategoryId());
						values.put("categoryName",category.getCategoryName());
						dataSource.insert("Category", values);
					}
					for(SubCategory subCategory : allCategories.getSubCategoryList())
					{
						ContentValues values = new ContentValues();
						values.put("categoryId",subCategory.getCategoryId());
						values.put("subCategoryId",subCategory.getSubCategoryId());
						values.put("subCategoryName",subCategory.getSubCategoryName());
						dataSource.insert("SubCategory", values);
					}

				}

			}
			// The returned bean is the same object the matching field now holds.
			return categoryId == 0 ? allCategories : selectedCategorySubCategories;

		}

		@Override
		protected void onPostExecute(CategoryAndSubCategoryBean resultObject)
		{
			super.onPostExecute(resultObject);
			
			if(categoryId == 0)
			{
				//Select Category is the default value in the spinner
				resultObject.getCategoryListNames().add(0, "Select Category");
			    // The inserted placeholder at index 0 is what both spinner listeners treat as
			    // position 0. The adapter wraps the bean's name list directly.
			    adapterCategory = new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_spinner_item, resultObject.getCategoryListNames());
				
			    //populates the spinner
			    adapterCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				selectCategory.setAdapter(adapterCategory);
				
				//Select Sub-Category is the default value in the spinner
				resultObject.getSubCategoryListNames().add(0, "Select Sub-category");
				// The sub-category spinner starts with the sub-categories bundled in
				// allCategories; the sub-category listener falls back to allCategories while no
				// category has been picked.
				adapterSubCategory = new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_spinner_item, resultObject.getSubCategoryListNames());
				
				//populates the spinner
				adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				selectSubCategory.setAdapter(adapterSubCategory);
				
			}
			else
			{
				//Select Sub-Category is the default value in the spinner
				resultObject.getSubCategoryListNames().add(0, "Select Sub-category");
				
				// A new adapter replaces the previous one, so the earlier sub-category list is
				// dropped from the spinner.
				adapterSubCategory = new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_spinner_item, resultObject.getSubCategoryListNames());
				
				//populates the spinner
				adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				selectSubCategory.setAdapter(adapterSubCategory);
				
			}
			
			// The close and the dismiss happen only here, so every execution of the task needs its
			// onPostExecute to run to release the data source and the dialog.
			dataSource.close();
			progress.dismiss();
			
		}
	}

		//Loads the vouchers after checking with backend and search terms
	private class SearchListTask extends AsyncTask<String, Void, List<Voucher>>
	{
		private String request;
		private YallaDataSource dataSource;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The shared dialog is shown again for the search and dismissed in onPostExecute.
			progress.show();
			dataSource = new YallaDataSource(SearchActivity.this);
			dataSource.open();
		}

		@Override
		protected List<Voucher> doInBackground(String... params)
		{
			// The stored value holds latitude and longitude joined by "~"; for example,
			// "25.2~55.3" splits into ["25.2", "55.3"], which fill Latitude and Longitude below.
			String latLongString = YallaSharedPreferenceUtils.getUserLastLatLong(getApplicationContext());
			String[] latLongValue = latLongString.split("~");
			userDetails = dataSource.getUserDetailsFromDB(YallaSharedPreferenceUtils.getRegisteredUserId(SearchActivity.this));
			// The request reads the ids set by the spinner listeners and the user's id and city
			// from the database. The trimmed keyword is passed through YallaUtilityMethods.encode
			// before it is added.
			request = 
				"SearchonString?UserId="+userDetails.getUserId()+
				"&CategoryId="+selectedCategoryId+
				"&CityId="+userDetails.getUserCityId()+
				"&SubCategoryId="+selectedSubCategoryId+
				"&SearchWord="+YallaUtilityMethods.encode(searchEditText.getText().toString().trim())+"&AuthenticationKey=YOUR_AUTHENTICATION_KEY&Version=1"+
				"&Latitude="+latLongValue[0]+
				"&Longitude="+latLongValue[1];
			voucherList = YallaParsingMethods.getNearMeVoucherDetailList(request);
			if(voucherList != null && voucherList.size() > 0)
			{
				for(int i =0; i < voucherList.size(); i++)
				{
					// Only vouchers with a non-empty distance update the AllVoucherDetails row
					// whose campaignId matches.
					if(!voucherList.get(i).getDistance().equals(""))
					{
						ContentValues distanceValues = new ContentValues();
						distanceValues.put("distance",voucherList.get(i).getDistance());
						dataSource.update("AllVoucherDetails", distanceValues, "campaignId="+voucherList.get(i).getCampaignId());
					}
				}
			}
			// The server list is replaced by the rows the database holds for those campaign ids,
			// so the shown vouchers carry the stored details together with the distance just
			// written.
			voucherList = dataSource.getNearMeAndSearchListByCampaignIds(voucherList);

			return voucherList;
		}
		@Override
		protected void onPostExecute(List<Voucher> resultFeaturedAdsList) 
		{
			super.onPostExecute(resultFeaturedAdsList);

			// When there are results, the spinner block is hidden and the list is shown in its
			// place. An empty or null result only shows a dialog.
			if(resultFeaturedAdsList != null && resultFeaturedAdsList.size() > 0)	{
				listView.setAdapter(new SearchListAdapter(resultFeaturedAdsList));
				spinnerButtonsLayout.setVisibility(View.GONE);	
				listView.setVisibility(ListView.VISIBLE);	       
			}
			else {
				YallaUtilityMethods.commonDialog(SearchActivity.this, "Alert !", "No Vouchers Available", "Ok");
			}

			dataSource.close();
			progress.dismiss();
		}
	}

	/**
	 * Caches a row's child views in its tag, so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder
	{
		ImageView featuredImage;
		TextView featuredBrandName;
		TextView featuredAdTitle;
		TextView featuredExpiryDate;
		TextView featuredDistance;
		LinearLayout featuredLayout;
	}
	
	class SearchListAdapter extends BaseAdapter
	{
		List<Voucher> detailBean;
		ImageLoader imageLoader;


		public SearchListAdapter(List<Voucher> detailBean)
		{
			this.detailBean = detailBean;
			imageLoader = new ImageLoader(getApplicationContext());
		}
		public int getCount() 
		{
			return detailBean.size();
		}

		public Object getItem(int position) 
		{
			return detailBean.get(position);
		}

		public long getItemId(int position) 
		{
			// Every row reports id 0; the click handler uses the position instead.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			View view = convertView;
			// A row is inflated only when the list has no recycled view to reuse.
			if(view == null) 
			{
				view = getLayoutInflater().inflate(R.layout.featured_list_activity_item_layout, null, false);
				holder = new ViewHolder();
				holder.featuredImage = (ImageView) view.findViewById(R.id.featured_list_activity_item_layout_imageview);
				holder.featuredBrandName = (TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_brandname);
				holder.featuredAdTitle = (TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_adTitle);
				holder.featuredExpiryDate = (TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_expiryDate);
				holder.featuredDistance = (TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_distance);
				holder.featuredLayout = (LinearLayout) view.findViewById(R.id.featured_list_activity_item_layout_linearlayout);
				view.setTag(holder);
			}
			else {
				holder = (ViewHolder) view.getTag();
			}
			holder.featuredBrandName.setText(detailBean.get(position).getBrandName().toUpperCase());
			holder.featuredAdTitle.setText(detailBean.get(position).getAdTitle().toUpperCase());
			holder.featuredExpiryDate.setText("EXPIRES: "+detailBean.get(position).getVoucherExpiry());
			// Everything from the first dot on is dropped; for example, "3.75" is shown as
			// "DISTANCE: 3KM".
			if(detailBean.get(position).getDistance() != null)
				holder.featuredDistance.setText("DISTANCE: "+detailBean.get(position).getDistance().split("\\.")[0]+"KM");
			// The thumbnail string is stored as the image view's tag and then read back as the
			// address passed to DisplayImage.
			holder.featuredImage.setTag(detailBean.get(position).getThumbnail());
			
			// Color.parseColor accepts forms such as "#RRGGBB" or a named color, and throws
			// IllegalArgumentException for anything else.
			holder.featuredLayout.setBackgroundColor(Color.parseColor(detailBean.get(position).getColor()));

			imageLoader.DisplayImage(holder.featuredImage.getTag().toString(), holder.featuredImage, 0);	

			return view;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opens in onStart and is ended in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
