/*
 * Shows premium vouchers for the user's city: first a three-column grid of categories, then, after
 * a category is tapped, a list of that category's vouchers read from the local database. On start,
 * CategoryDetailsLoadingTask loads categories from the database, downloading and storing them when
 * the table is empty and a network is present. When online, it also syncs new, modified and
 * deleted premium voucher ids, their category mappings and distances into the database before the
 * grid is filled. A grid tap, a filter choice or a subcategory choice runs AToZListTask with a
 * category id, a subcategory id and a sort flag, and a non-empty result replaces the grid with the
 * list. The shared ProgressDialog is shown before each task and dismissed in its onPostExecute,
 * while selectedCategoryId, the two sort flags and filterListType carry state between the click
 * listeners and the tasks.
 */
package com.selraria.SelraRia;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import com.selraria.SelraRia.bean.CategoryAndSubCategoryBean;
import com.selraria.SelraRia.bean.UserAccountDetailBean;
import com.selraria.SelraRia.bean.VoucherDetailsBean;
import com.selraria.SelraRia.bean.VoucherIdAndAllDealBean;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.imageloader.ImageLoader;
import com.selraria.SelraRia.utils.VoucherComparator;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

import java.util.Collections;
import java.util.List;

/**
 * The grid and the voucher frame share the screen: the grid is hidden and the frame shown only
 * once a non-empty voucher list arrives, and nothing in this class switches them back.
 */
public class PremiumListActivity extends BaseActivity {

	/* Declaring a LinearLayout to add other layouts inside it */
	LinearLayout baseLayout;

	/* Declaring a RelativeLayout to inflate and add inside @baseLayout */
	RelativeLayout inflatedLayout;

	/* Declaring grid view for displaying A-Z categories */
	GridView gridView;

	/* Featured layout in which all components are added */
	FrameLayout premium_FrameLayout;

	/* Declaring filter button */
	Button filterButton;

	/* Progress dialog */
	ProgressDialog progress;

	/* Category images keyed by category id */
	private SparseIntArray categoryIcons = new SparseIntArray();

	/* Categories and subcategories from database or web service */
	private CategoryAndSubCategoryBean categoryAndSubCategoryObject;

	/* Subcategories of the selected category */
	private CategoryAndSubCategoryBean filteredSubcategoryList;

	/* New, modified and deleted premium vouchers from web service */
	VoucherIdAndAllDealBean freeAndAllVouchersList;

	/* Premium voucher list of the selected category */
	private List<VoucherDetailsBean.Voucher> premiumVoucherList;

	/* Flag to sort the voucher list by date */
	private boolean dateCompareFlag;

	/* Flag to sort the voucher list by distance */
	private boolean distanceCompareFlag;

	/* Selected category id by given user */
	private int selectedCategoryId;

	/* Selected sub-category id of corresponding categoryId */
	private int selectedSubCategoryId;

	/*
	 * Array string to convert to a list for further processing
	 */
	String[] choiceValues;

	/* Filter list type to distinguish between two list views */
	private String filterListType = "";

	/* Filter dialog list view */
	ListView filterDialogListView;

	/* Filter dialog list view adapter */
	ArrayAdapter<String> filterDialogListViewAdapter;

	/* Filter dialog for drop down menu */
	Dialog filterDialog;

	ListView premiumListView;

	/**
	 * Written by AToZListTask on its background thread on each run; CategoryDetailsLoadingTask
	 * keeps its own field of the same name and never sets this one.
	 */
	UserAccountDetailBean userDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		baseLayout = (LinearLayout) findViewById(R.id.baseLinearLayout);

		// Inflating with a null parent means the root's layout attributes in
		// premium_list_activity_layout are not applied; addView gives it the LinearLayout's
		// default layout params.
		inflatedLayout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.premium_list_activity_layout, null);

		baseLayout.addView(inflatedLayout);

		// Category ids 1 to 12 map to drawables; GridViewAdapter looks icons up by category id,
		// and SparseIntArray.get returns 0 for any id not put here.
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

		// These views are looked up through the activity, so their ids must be present in the
		// layout just added to baseLayout.
		listView = (ListView) findViewById(R.id.premium_categories_listview);
		gridView = (GridView) findViewById(R.id.premium_categories_gridview);
		premium_FrameLayout = (FrameLayout) findViewById(R.id.premium_categories_frame_layout);
		filterButton = (Button) findViewById(R.id.premium_categories_button_filter);
		// One Dialog is created here and reused for both filter levels; only its ListView adapter
		// is swapped, to the four choices or to the subcategory names.
		filterDialog = new Dialog(this);
		LayoutInflater li = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.filter_dialog_layout, null, false);
		filterDialog.setContentView(v);
		filterDialogListView = (ListView) filterDialog
				.findViewById(R.id.list_view_id_in_filter_dialog_layout);

		// Shown here and dismissed in CategoryDetailsLoadingTask.onPostExecute; the later tasks
		// show and dismiss this same instance.
		progress = new ProgressDialog(this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		progress.show();
		new CategoryDetailsLoadingTask().execute();

		initializeClickListeners();
	}

	/**
	 * The four listeners do not pass data to one another; they share selectedCategoryId,
	 * filterListType, filteredSubcategoryList and the two sort flags as fields.
	 */
	private void initializeClickListeners() {
		/* Click listener to get premium vouchers list of respective category */
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes the same category list the GridViewAdapter was built from,
				// since both come from the object returned by the load task.
				selectedCategoryId = categoryAndSubCategoryObject
						.getCategoryList().get(position).getCategoryId();

				// Arguments are category id, subcategory 0 and sort flag 0, so the tapped category
				// is listed unsorted. selectedCategoryId stays 0 until a cell is tapped, so filter
				// choices made earlier query category 0.
				new AToZListTask().execute(selectedCategoryId, 0, 0);
			}
		});

		/* Click listener for premium feature detail page */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int index, long id) {
				// A registered user id of 0 means nobody is signed in; then a login dialog opens
				// instead of the detail page.
				if (YallaSharedPreferenceUtils.getRegisteredUserId(PremiumListActivity.this) != 0) {
					// Orientation value 0 opens FeatureDetailTablet and keeps this activity; any
					// other value opens FeatureDetail and finishes this one, so going back from
					// there does not return here.
					if (YallaSharedPreferenceUtils
							.getOrientationValue(PremiumListActivity.this) == 0) {
						Intent mIntent = new Intent(PremiumListActivity.this,
								FeatureDetailTablet.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle requestBND = new Bundle();

						// The index is read from the adapter's own list: after an empty result
						// premiumVoucherList is empty while the rows shown stay.
						mIntent.putExtra("KIRAN",
								featuredListAdapter.detailBean.get(index).getCampaignId());
						// "tab_value" goes into a separate Bundle merged with putExtras, so the
						// detail page receives it together with the campaign id under "KIRAN".
						requestBND.putString("tab_value", "premium");
						mIntent.putExtras(requestBND);
						startActivity(mIntent);
						overridePendingTransition(R.anim.hold, R.anim.hold);

					} else {
						Intent mIntent = new Intent(PremiumListActivity.this,
								FeatureDetail.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle requestBND = new Bundle();

						mIntent.putExtra("KIRAN",
								featuredListAdapter.detailBean.get(index).getCampaignId());
						requestBND.putString("tab_value", "premium");
						mIntent.putExtras(requestBND);
						startActivity(mIntent);
						overridePendingTransition(R.anim.hold, R.anim.hold);
						finish();

					}

				} else {

					YallaUtilityMethods.callLoginDialog(PremiumListActivity.this);

				}
			}
		});

		/* Click listener to show the filter choices */
		filterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the dialog as showing the top-level choices; the dialog's item listener
				// reads this to decide what a tapped position means.
				filterListType = "one";
				// The order is fixed: positions 0 to 3 of this array are matched by number in the
				// dialog listener.
				choiceValues = new String[] { "A-Z", "By Subcategories",
						"By Date", "Distance From Me" };
				filterDialogListViewAdapter = new ArrayAdapter<String>(
						PremiumListActivity.this,
						android.R.layout.simple_list_item_1, choiceValues);
				filterDialogListView.setAdapter(filterDialogListViewAdapter);
				filterDialog.setTitle("Select Your Choice");
				filterDialog.show();
			}
		});

		filterDialogListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Example: "By Date" is position 2 while filterListType is "one", so
						// dateCompareFlag is set and the task runs with sort flag 1; "A-Z" also
						// sorts, but with both flags false. All four top-level branches pass
						// subcategory 0, dropping any subcategory filter.
						if (filterListType.equals("one") && position == 0) {

							new AToZListTask().execute(selectedCategoryId, 0, 1);
							filterDialog.dismiss();

						} else if (filterListType.equals("one")
								&& position == 1) {

							filterDialog.dismiss();
							// The subcategories load asynchronously; the same dialog reopens with
							// filterListType "two" only when that task returns a non-null result.
							new SubCategoryListTask().execute(selectedCategoryId);

						} else if (filterListType.equals("one")
								&& position == 2) {

							filterDialog.dismiss();

							// The flag is set before execute so doInBackground sees it; the task
							// clears both flags after use.
							dateCompareFlag = true;
							new AToZListTask().execute(selectedCategoryId, 0, 1);
						} else if (filterListType.equals("one")
								&& position == 3) {

							filterDialog.dismiss();

							distanceCompareFlag = true;
							new AToZListTask().execute(selectedCategoryId, 0, 1);
						}
						else if (filterListType.equals("two")) {
							selectedSubCategoryId = filteredSubcategoryList
									.getSubCategoryList().get(position)
									.getSubCategoryId();

							new AToZListTask().execute(selectedCategoryId,
									selectedSubCategoryId, 0);

							filterDialog.dismiss();

						}

					}

				});

	}

	/**
	 * Takes params [0] category id, [1] subcategory id with 0 meaning none, and [2] where 1 sorts
	 * and any other value leaves database order. It reads user details and matching vouchers off
	 * the UI thread and shows them when non-empty.
	 */
	private class AToZListTask extends
			AsyncTask<Integer, Void, List<VoucherDetailsBean.Voucher>> {

		/* Declaring dataSource to get database values */
		private YallaDataSource dataSource;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPostExecute dismisses this dialog whatever the result.
			progress.show();
			dataSource = new YallaDataSource(PremiumListActivity.this);
			// Opened on the UI thread and closed in onPostExecute, so one open connection spans
			// the background query.
			dataSource.open();
		}

		@Override
		protected List<VoucherDetailsBean.Voucher> doInBackground(
				Integer... params) {

			// The registered user id from preferences selects the user row; its user id and city
			// id are then parsed with Integer.parseInt, which throws NumberFormatException unless
			// they are decimal digits.
			userDetails = dataSource
					.getUserDetailsFromDB(YallaSharedPreferenceUtils
							.getRegisteredUserId(PremiumListActivity.this));

			// Kept in the activity field as well as returned; the list adapter is built from the
			// returned object.
			premiumVoucherList = dataSource
					.getPremiumVoucherListForCategoryFromDB(params[0],
							params[1],
							Integer.parseInt(userDetails.getUserId()),
							Integer.parseInt(userDetails.getUserCityId()));

			/* Third parameter 1 means the list has to be sorted */
			if (params[2] == 1) {
				// The list is sorted in place, and the adapter is built from the same list, so the
				// row index used by the detail click follows the sorted order.
				Collections
						.sort(premiumVoucherList,
								new VoucherComparator(dateCompareFlag,
										distanceCompareFlag));
			}
			// Cleared on every run, sorted or not, so a date or distance choice affects only the
			// task it started.
			dateCompareFlag = false;
			distanceCompareFlag = false;

			return premiumVoucherList;
		}

		@Override
		protected void onPostExecute(
				List<VoucherDetailsBean.Voucher> resultPremiumList) {
			super.onPostExecute(resultPremiumList);

			// A null result changes no views; an empty list shows a message and leaves whichever
			// grid or list was already on screen. In all three cases the progress dialog is
			// dismissed and the database closed.
			if (resultPremiumList != null) {
				if (resultPremiumList.size() == 0) {
					YallaUtilityMethods.commonDialog(
							PremiumListActivity.this,
							"Message !",
							"Offers Coming Soon !", "Ok");
				} else {
					gridView.setVisibility(View.GONE);
					premium_FrameLayout.setVisibility(View.VISIBLE);

					// Each non-empty result gets a new adapter, and so a new ImageLoader.
					featuredListAdapter = new FeaturedListAdapter(
							resultPremiumList);
					listView.setAdapter(featuredListAdapter);
				}

			}
			progress.dismiss();
			dataSource.close();
		}

	}

	/**
	 * Runs once, from onCreate: reads categories, fetches and stores them if needed, syncs premium
	 * voucher changes when online, and then fills the grid.
	 */
	private class CategoryDetailsLoadingTask extends
			AsyncTask<Void, Void, CategoryAndSubCategoryBean> {

		/* Declaring dataSource to get database values */
		private YallaDataSource dataSource;
		
		/**
		 * Separate from the activity field of the same name; only this task reads it.
		 */
		private UserAccountDetailBean  userDetails;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the application context, while the other two tasks pass the activity.
			dataSource = new YallaDataSource(getApplicationContext());
			// Open the database
			dataSource.open();
		}

		@Override
		protected CategoryAndSubCategoryBean doInBackground(Void... params) {

			/* Getting user details from database */
			 userDetails = dataSource
					.getUserDetailsFromDB(YallaSharedPreferenceUtils
							.getRegisteredUserId(PremiumListActivity.this));

			categoryAndSubCategoryObject = dataSource.getAllCategoriesFromDB();

			// The web request runs only when the database returned an object with an empty
			// category list and a network is present; a filled table, no network or a null
			// database result all keep the database value.
			if (categoryAndSubCategoryObject != null
					&& categoryAndSubCategoryObject.getCategoryList().size() == 0
					&& YallaUtilityMethods
							.isNetworkAvailable(getApplicationContext())) {

				String getCategoriesAndSubCategoriesServiceRequest = "GetCategoriesnSub?AuthenticationKey=YOUR_AUTHENTICATION_KEY&Version=1";

				// The downloaded object replaces the database one and becomes the task's result
				// shown in the grid.
				categoryAndSubCategoryObject = YallaParsingMethods
						.getCategoriesAndSubCategoriesList(getCategoriesAndSubCategoriesServiceRequest);

				/*
				 * Adding the insertion of freshly downloaded categories and
				 * subcategories into the database for offline access
				 */

				for (CategoryAndSubCategoryBean.Category category : categoryAndSubCategoryObject
						.getCategoryList()) {
					// Each category becomes one Category row; subcategories go to SubCategory with
					// their parent categoryId, so they can later be read per category.
					ContentValues values = new ContentValues();

					values.put("categoryId",
							category.getCategoryId());
					values.put("categoryName",
							category.getCategoryName());
					dataSource.insert("Category", values);

				}
				for (CategoryAndSubCategoryBean.SubCategory subCategory : categoryAndSubCategoryObject
						.getSubCategoryList()) {
					ContentValues values = new ContentValues();

					values.put("categoryId",
							subCategory.getCategoryId());
					values.put("subCategoryId",
							subCategory.getSubCategoryId());
					values.put("subCategoryName",
							subCategory.getSubCategoryName());
					dataSource.insert("SubCategory", values);

				}
			}

			// This sync is independent of the category branch and runs whenever a network is
			// present. The last position is stored as "latitude~longitude", so splitting
			// "25.2~55.3" on "~" gives latitude at index 0 and longitude at index 1 for the
			// request.
			if (YallaUtilityMethods
					.isNetworkAvailable(getApplicationContext())) {

				/*Getting current user coordinates*/
				String[] userCoordinates = YallaSharedPreferenceUtils
						.getUserLastLatLong(getApplicationContext()).
							split("~");
							 
				/* Declaring requestUrl of featured free and premium category */
				String getFreeAndPremiumCategoryIdsServiceRequest = "GetPremium?CityId="
						+ userDetails.getUserCityId()
						+ "&UserId="
						+ userDetails.getUserId()
						+ "&Latitude="
						+ userCoordinates[0]
						+ "&Longitude="
						+ userCoordinates[1]
						+ "&AuthenticationKey=YOUR_AUTHENTICATION_KEY&Version=1";

				/*
				 * Getting all free and premium campaign voucher id's of the
				 * respective category
				 */
				freeAndAllVouchersList = YallaParsingMethods
						.getFeaturedFreeAndPremiumCampaignIdsList(getFreeAndPremiumCategoryIdsServiceRequest);

				// On a null response the database is left unchanged and the grid still loads.
				if (freeAndAllVouchersList != null) {

					// NEW vouchers are inserted first, so the distance update of the new ids
					// below finds their AllVoucherDetails rows
					dataSource
							.insertNewVouchersToDB(freeAndAllVouchersList
									.getVoucherListNew());
					
					// For each new id: write a PremiumVouchers row for this user and city with
					// isNew set to 1, rebuild its category mappings, and store its distance when
					// one is given.
					for (VoucherIdAndAllDealBean.VoucherIdDetail voucherIdDetail : freeAndAllVouchersList
							.getVoucherIdListNew()) {

						ContentValues values = new ContentValues();

						values.put("campaignId",
								voucherIdDetail.getCampaignId());
						values.put("userId",
								Integer.parseInt((userDetails.getUserId())));
						values.put("cityId",
								Integer.parseInt(userDetails.getUserCityId()));
						values.put("isNew", 1);

						// Update-then-insert on campaignId and userId: a voucher already stored
						// for this user is refreshed, and affectedRow 0 means none exists.
						// Example: campaign 42 absent for user 7, update returns 0, so the row is
						// inserted.
						int affectedRow = dataSource.update(
								"PremiumVouchers",
								values,
								"campaignId"
										+ "="
										+ String.valueOf(voucherIdDetail
												.getCampaignId())
										+ " and "
										+ "userId"
										+ "=" + userDetails.getUserId());

						/* Inserting the voucher when it is not yet stored */
						if (affectedRow == 0) {
							dataSource.insert("PremiumVouchers",
									values);
						}
						
						// Existing mappings for the campaign are removed first, so inserting the
						// current list below leaves no stale or duplicate CatSubCatMapping rows.
						dataSource
						.deleteVoucherCatAndSubCatFromDB(voucherIdDetail
								.getCampaignId());
						
						/*Populating category and subcategory list for each of new voucher id*/
						for (VoucherIdAndAllDealBean.CatAndSubCat catAndSubCatDetail : voucherIdDetail
								.getCatNSubCatList()) {

							ContentValues catSubCatValues = new ContentValues();
							
							catSubCatValues.put("campaignId",
									voucherIdDetail.getCampaignId());

							catSubCatValues.put("categoryId",
									catAndSubCatDetail.getCatId());

							catSubCatValues.put("subCategoryId",
									catAndSubCatDetail.getSubCatId());

							dataSource.insert(
									"CatSubCatMapping",
									catSubCatValues);

						}
						// An empty distance string leaves the stored distance unchanged; the
						// modified-voucher loop below writes the distance without this check.
						if(!voucherIdDetail.getDistance().equals("")){
							
							ContentValues distanceValue = new ContentValues();
							distanceValue.put("distance", 
									voucherIdDetail.getDistance());
							dataSource.update(
									"AllVoucherDetails",
									distanceValue, "campaignId"
											+ "="
											+ String.valueOf(voucherIdDetail
													.getCampaignId()));
							
						}
					}

					/*
					 * For these modified voucher id's, we just
					 * delete the corresponding category & subcategory mapping
					 * and once again insert the same according to the new
					 * values
					 */
					for (VoucherIdAndAllDealBean.VoucherIdDetail voucherIdDetail : freeAndAllVouchersList
							.getVoucherIdListModified()) {
						// Modified ids get the same delete-and-reinsert of mappings as new ones,
						// but their PremiumVouchers row is not touched.
						dataSource
								.deleteVoucherCatAndSubCatFromDB(voucherIdDetail
										.getCampaignId());
						for (VoucherIdAndAllDealBean.CatAndSubCat catAndSubCatDetail : voucherIdDetail
								.getCatNSubCatList()) {

							ContentValues catSubCatValues = new ContentValues();
							
							catSubCatValues.put("campaignId",
									voucherIdDetail.getCampaignId());

							catSubCatValues.put("categoryId",
									catAndSubCatDetail.getCatId());

							catSubCatValues.put("subCategoryId",
									catAndSubCatDetail.getSubCatId());

							dataSource.insert(
									"CatSubCatMapping",
									catSubCatValues);

						}
						// The distance is written even when empty, overwriting the stored value.
						ContentValues distanceValue = new ContentValues();
						distanceValue.put("distance", 
								voucherIdDetail.getDistance());
						dataSource.update(
								"AllVoucherDetails",
								distanceValue, "campaignId"
										+ "="
										+ String.valueOf(voucherIdDetail
												.getCampaignId()));
					}

					/* Deleting deleted vouchers information from database */

					for (VoucherIdAndAllDealBean.VoucherIdDetail voucherIdTemp : freeAndAllVouchersList
							.getVoucherIdListDeleted()) {

						// For each deleted id, its mappings and this user's PremiumVouchers row
						// are removed; the voucher details go afterwards through
						// deleteCompleteVoucherDetailFromDB.
						dataSource
								.deleteVoucherCatAndSubCatFromDB(voucherIdTemp
										.getCampaignId());

						String deleteVoucherSection = "campaignId"
								+ "="
								+ voucherIdTemp.getCampaignId()
								+ " and "
								+ "userId"
								+ "=" + userDetails.getUserId();
						dataSource.delete(
								"PremiumVouchers",
								deleteVoucherSection);
					}

					/* Updating modified vouchers */
					dataSource
							.updateExistingVouchersToDB(freeAndAllVouchersList
									.getVoucherListModified());

					/* deleting deleted vouchers */
					dataSource
							.deleteCompleteVoucherDetailFromDB(
									freeAndAllVouchersList
											.getVoucherListDeleted(),
									userDetails.getUserId());

				}

			}

			// Either the database object or the downloaded one, depending on the branch taken
			// above.
			return categoryAndSubCategoryObject;
		}

		@Override
		protected void onPostExecute(CategoryAndSubCategoryBean result) {
			super.onPostExecute(result);
			
			// The adapter holds the same object that the grid click listener reads from
			// categoryAndSubCategoryObject, so cell positions match category indexes.
			gridView.setAdapter(new GridViewAdapter(PremiumListActivity.this,
					result));
			gridView.setNumColumns(3);
			dataSource.close();
			progress.dismiss();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (YallaSharedPreferenceUtils.getOrientationValue(this) == 1) {
			buttonPremium.setBackgroundResource(R.drawable.featured_tabs_hover);
		} else {
			buttonPremium.setBackgroundResource(R.drawable.left_nevi_hover);
		}
	}

	/**
	 * Adapter over the category list of one CategoryAndSubCategoryBean; getItem and getItemId both
	 * return the position itself.
	 */
	public class GridViewAdapter extends BaseAdapter {
		private Context mContext;
		private CategoryAndSubCategoryBean categoryList;

		// Constructor
		public GridViewAdapter(Context c,
				CategoryAndSubCategoryBean result) {
			mContext = c;
			categoryList = result;
		}

		@Override
		public int getCount() {
			// The count follows getCategoryList, so an empty category list gives an empty grid.
			return categoryList.getCategoryList().size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View grid;

			// Recycled cells are reused as they are; icon and name are set on every call, so a
			// reused cell never keeps the previous category.
			if (convertView == null) {
				grid = getLayoutInflater().inflate(
						R.layout.a_z_categories_gridview_item, parent, false);

			} else {
				grid = convertView;
			}

			ImageView categoryImage = (ImageView) grid
					.findViewById(R.id.a_z_categories_gridview_item_imageView);

			TextView categoryName = (TextView) grid
					.findViewById(R.id.a_z_categories_gridview_item_textView);

			// The icon is chosen by category id, not position: category 3 at position 0 shows
			// R.drawable.three, and an id outside 1 to 12 gives resource 0.
			categoryImage.setImageResource(categoryIcons.get(categoryList
					.getCategoryList().get(position).getCategoryId()));

			categoryName.setText(categoryList.getCategoryList().get(position)
					.getCategoryName().toString());

			return grid;
		}

	}

	// Featured list view
	ListView listView;

	// Featured list adapter
	FeaturedListAdapter featuredListAdapter;

	/**
	 * Adapter over one voucher list; the detail click listener reads detailBean directly by row
	 * index.
	 */
	class FeaturedListAdapter extends BaseAdapter {
		List<VoucherDetailsBean.Voucher> detailBean;

		ImageLoader imageLoader;

		public FeaturedListAdapter(List<VoucherDetailsBean.Voucher> detailBean) {
			this.detailBean = detailBean;
			imageLoader = new ImageLoader(getApplicationContext());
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
			// Every row has id 0; the detail click listener uses the row index instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			FeaturedListViewHolder holder;

			// Views are looked up only when a row is inflated and kept in a holder stored as the
			// row's tag; recycled rows get them back from the tag.
			if (view == null) {

				// Inflated with no parent, so the ListView does not supply layout params while
				// inflating the row root.
				view = getLayoutInflater().inflate(
						R.layout.featured_list_activity_item_layout, null,
						false);

				holder = new FeaturedListViewHolder();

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
				
				holder.cornerFrameLayoutImageView = (ImageView) view
						.findViewById(R.id.right_corner_frame_layout_image_view);

				view.setTag(holder);

			} else {
				holder = (FeaturedListViewHolder) view.getTag();
			}

			holder.featuredBrandName.setText(detailBean.get(position)
					.getBrandName());

			holder.featuredAdTitle.setText(detailBean.get(position)
					.getAdTitle());

			holder.featuredExpiryDate.setText("EXPIRES: "
					+ detailBean.get(position).getVoucherExpiry());

			// Keeps the text before the first dot: "12.75" shows as "Distance: 12KM", and a value
			// without a dot is shown whole.
			holder.featuredDistance.setText("Distance: "
					+ detailBean.get(position).getDistance().split("\\.")[0]
					+ "KM");

			// The thumbnail URL is stored as the image view's tag and read back below as the
			// address passed to ImageLoader.
			holder.featuredImage.setTag(detailBean.get(position).getThumbnail());

			// The color string must be in a form Color.parseColor accepts, such as "#RRGGBB", or
			// it throws IllegalArgumentException.
			holder.featuredLayout.setBackgroundColor(Color.parseColor(detailBean.get(position).getColor()));

			imageLoader.DisplayImage(holder.featuredImage.getTag().toString(),
					holder.featuredImage, 0);

			return view;
		}

	}

	/**
	 * Static, so holders keep no reference to the activity; one instance is attached to each
	 * inflated row.
	 */
	static class FeaturedListViewHolder {
		ImageView featuredImage, cornerFrameLayoutImageView;
		TextView featuredBrandName, featuredAdTitle;
		TextView featuredExpiryDate;
		TextView featuredDistance;
		LinearLayout featuredLayout;
		TextView featuredPrice;

	}

	/**
	 * Loads the subcategories of one category from the database and, if the result is non-null,
	 * reopens the filter dialog with their names.
	 */
	private class SubCategoryListTask extends AsyncTask<Integer, Void, CategoryAndSubCategoryBean>{

		/* Declaring dataSource to get database values */
		private YallaDataSource dataSource;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.show();
			dataSource = new YallaDataSource(PremiumListActivity.this);
			dataSource.open();
		}

		@Override
		protected CategoryAndSubCategoryBean doInBackground(Integer... params) {

			// Kept in the field so the dialog listener can map a tapped position back to a
			// subcategory id.
			filteredSubcategoryList = dataSource.getSubCategoriesForCategoryFromDB(params[0]);

			return filteredSubcategoryList;
		}

		@Override
		protected void onPostExecute(CategoryAndSubCategoryBean resultSubCategoryList) {
			super.onPostExecute(resultSubCategoryList);

			if (resultSubCategoryList != null) {
				// Set before the dialog shows; it stays "two" until the filter button sets it back
				// to "one".
				filterListType = "two";
				// getSubCategoryListNames supplies the labels, while taps map back through
				// getSubCategoryList of the same object.
				filterDialogListViewAdapter = new ArrayAdapter<String>(PremiumListActivity.this,
						android.R.layout.simple_list_item_1, resultSubCategoryList.getSubCategoryListNames());
				filterDialogListView.setAdapter(filterDialogListViewAdapter);
				filterDialog.setTitle("Select Your Choice");
				filterDialog.show();
				
			}
			progress.dismiss();
			dataSource.close();
		}

	} 
}
