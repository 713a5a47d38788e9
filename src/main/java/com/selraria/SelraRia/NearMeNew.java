/*
 * Shows vouchers near the user's last saved location as pins on a map and, on request, as a list.
 * FeaturedAdsListTask fetches near-me results for the saved city, the user, the chosen filter ids
 * and the keyword. It writes each distance into the local voucher table, reloads the vouchers from
 * it and hands off to SortByDistanceSliderAsyncTask. That task filters by the slider distance,
 * sorts, redraws the pins and moves the camera. The filter popup's spinners come from
 * PopUpLoadingTask, which reads categories from the database and fetches them from the server when
 * none are stored and a network is available. The two voucher lists, the selected ids and the
 * slider distance are shared fields that these tasks read and write in turn.
 */
package com.selraria.SelraRia;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selraria.SelraRia.bean.CategoryAndSubCategoryBean;
import com.selraria.SelraRia.bean.UserAccountDetailBean;
import com.selraria.SelraRia.bean.VoucherDetailsBean;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.imageloader.ImageLoader;
import com.selraria.SelraRia.utils.VoucherComparator;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearMeNew extends BaseActivity {

	/**
	 * nearMeVoucherListComplete holds the last fetched result as reloaded from the database.
	 * nearMeVoucherList is what the pins and the list show: a copy of it, narrowed by the slider
	 * distance and sorted in place. The list view's adapter is given nearMeVoucherList itself, not
	 * a copy.
	 */
	private List<VoucherDetailsBean.Voucher> nearMeVoucherList = new ArrayList<VoucherDetailsBean.Voucher>(),
			nearMeVoucherListComplete = new ArrayList<VoucherDetailsBean.Voucher>();

	private GoogleMap gMap;
	private SeekBar seekBar;
	private TextView distanceCoveredTextView;
	/**
	 * Parsed once in onCreate from the saved "lat~lon" string and used for every camera move and
	 * the green pin, while each request rereads the saved string.
	 */
	private double currentLat, currentLon;
	ProgressDialog progress;
	Button buttonListView, filterByCategory, near_me_filter_dialog_button_finished, cancel;
	View layout;
	PopupWindow popupWindow;
	FrameLayout frameLayout;
	private ListView listView;
	ArrayAdapter<String> adapterCategory, adapterSubCategory, categoryAdapter, subCategoryAdapter;
	Spinner selectCategory;
	int categoryPosition, subCategoryPosition;
	LinearLayout baseLayout;
	RelativeLayout inflatedLayout,filterCancel;
	/**
	 * 0 means no category or sub-category, and the value goes into the request as it stands.
	 */
	private int selectedCategoryId = 0, selectedSubCategoryId = 0;
	private EditText searchEditText;
	Spinner selectSubCategory;

	CategoryAndSubCategoryBean allCategories, selectedCategorySubCategories;
	UserAccountDetailBean userDetails;

	/**
	 * Slider distance in whole km used to narrow the shown list; -1 means no distance filter. Once
	 * the slider is released the value stays set, and it also narrows the results of later filter
	 * searches.
	 */
	private int searchByDistanceValue = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The near_me layout is added into the base layout, so the findViewById calls below for
		// the map, slider and list resolve within it.
		baseLayout = (LinearLayout) findViewById(R.id.baseLinearLayout);
		inflatedLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.near_me, null);
		baseLayout.addView(inflatedLayout);
		progress = new ProgressDialog(this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		try {
			FlurryAgent.logEvent("NearMe Section Browse");
			// The saved location is a "lat~lon" string. If it is missing or malformed, the catch
			// below skips the map and pin setup, and currentLat and currentLon stay 0.
			String latLong = YallaSharedPreferenceUtils.getUserLastLatLong(NearMeNew.this);
			String[] lat_long = latLong.split("~");

			currentLat = Double.parseDouble(lat_long[0]);
			currentLon = Double.parseDouble(lat_long[1]);
			gMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView_near_me)).getMap();
			gMap.addMarker(new MarkerOptions().position(new LatLng(currentLat, currentLon)).title("Current Location")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.green_pin)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		seekBar = (SeekBar) findViewById(R.id.near_me_seek_bar);
		// The range is 0 to 50 km and the slider starts at the far end with a matching label, yet
		// no distance filter applies until the slider is first released.
		seekBar.setMax(50);
		seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress));
		distanceCoveredTextView = (TextView) findViewById(R.id.near_me_distance_covered);
		buttonListView = (Button) findViewById(R.id.near_me_button_list_view);
		filterByCategory = (Button) findViewById(R.id.near_me_button_filter_by_category);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.near_me_filter_dialog,
				(ViewGroup) findViewById(R.id.near_me_filter_popup_window_LY_main));
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		cancel = (Button) layout.findViewById(R.id.near_me_filter_dialog_button_cancel);
		selectCategory = (Spinner) layout.findViewById(R.id.near_me_filter_dialog_button_select_category);
		selectSubCategory = (Spinner) layout.findViewById(R.id.near_me_filter_dialog_button_select_sub_category);
		searchEditText = (EditText) layout.findViewById(R.id.near_me_filter_dialog_button_select_keyword);
		filterCancel = (RelativeLayout) layout.findViewById(R.id.near_me_filter_txt_cancel);
		near_me_filter_dialog_button_finished = (Button) layout.findViewById(R.id.near_me_filter_dialog_button_finished);
		frameLayout = (FrameLayout) findViewById(R.id.near_me_frame_layout);
		listView = (ListView) findViewById(R.id.near_me_list_view);

		progress.show();

		seekBar.setProgress(50);
		distanceCoveredTextView.setText("50 KM");

		// Reset to no filter before the first fetch, so its SortByDistanceSliderAsyncTask keeps
		// every voucher.
		searchByDistanceValue = -1;
		new FeaturedAdsListTask().execute("SearchNearMe");

		buttonListView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list only replaces the map when the last search left vouchers, and it stays
				// until back is pressed.
				if (nearMeVoucherList != null && nearMeVoucherList.size() > 0) {
					listView.setAdapter(new NearMeListAdapter(nearMeVoucherList));
					frameLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					YallaUtilityMethods.commonDialog(NearMeNew.this, "", "No Vouchers Available", "Ok");
				}
			}
		});

		near_me_filter_dialog_button_finished.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At least a category, a sub-category or a keyword is needed. The new fetch reads
				// the chosen ids and the text when it runs.
				if (validateDetails()) {
					popupWindow.dismiss();
					new FeaturedAdsListTask().execute("SearchNearMe");
				}
			}
		});

		filterByCategory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress dialog stays up until PopUpLoadingTask(0) has loaded the categories
				// and rebuilt both spinners. With orientation value 0 the popup hangs under the
				// button, 36 px higher; otherwise it is centred and shifted 50 px down.
				progress.show();
				if (YallaSharedPreferenceUtils.getOrientationValue(NearMeNew.this) == 0){
					popupWindow.showAsDropDown(filterByCategory, 0, -36);
				}else {
				popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 50);
				}
				new PopUpLoadingTask().execute(0);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The popup's cancel area is only wired when the saved orientation value is not
		// Configuration.ORIENTATION_PORTRAIT.
		if (YallaSharedPreferenceUtils.getOrientationValue(NearMeNew.this) != Configuration.ORIENTATION_PORTRAIT){
			filterCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}
		selectCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the placeholder added by PopUpLoadingTask, so spinner position p
				// maps to list index p - 1; for example, position 3 reads
				// getCategoryList().get(2). A real pick loads that category's sub-categories and
				// rebuilds the sub-category spinner.
				if (position != 0) {
					progress.show();
					selectedCategoryId = allCategories.getCategoryList().get(position - 1).getCategoryId();
					new PopUpLoadingTask().execute(selectedCategoryId);
				} else if (selectedCategorySubCategories != null) {
					selectedCategorySubCategories.getSubCategoryListNames().clear();
					selectedCategorySubCategories.getSubCategoryListNames().add("Select Sub-Category");
					adapterSubCategory.notifyDataSetChanged();
					selectedCategoryId = 0;
					selectedSubCategoryId = 0;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		selectSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Until a category is picked the spinner holds the sub-categories that came with the
				// categories, if any. Its placeholder, also selected whenever the list is refilled,
				// means none.
				CategoryAndSubCategoryBean subCategories = selectedCategorySubCategories != null ? selectedCategorySubCategories : allCategories;
				selectedSubCategoryId = 0;
				if (pos != 0 && subCategories != null && subCategories.getSubCategoryList() != null
						&& subCategories.getSubCategoryList().size() > 0) {
					selectedSubCategoryId = subCategories.getSubCategoryList().get(pos - 1).getSubCategoryId();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent;
				Bundle requestBND;
				// Orientation value 0 opens the tablet detail screen. The campaign id is read from the
				// rows shown, which a later filter does not refresh, and passed under the "JORDAN"
				// extra key.
				if (YallaSharedPreferenceUtils.getOrientationValue(NearMeNew.this) == 0) {
					mIntent = new Intent(NearMeNew.this, FeatureDetailTablet.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					requestBND = new Bundle();
					mIntent.putExtra("JORDAN", ((VoucherDetailsBean.Voucher) parent.getItemAtPosition(position)).getCampaignId());
					requestBND.putString("tab_value", "featured");
					mIntent.putExtras(requestBND);
					startActivity(mIntent);
				} else {
					mIntent = new Intent(NearMeNew.this, FeatureDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					requestBND = new Bundle();
					mIntent.putExtra("JORDAN", ((VoucherDetailsBean.Voucher) parent.getItemAtPosition(position)).getCampaignId());
					requestBND.putString("tab_value", "");
					mIntent.putExtras(requestBND);
					startActivity(mIntent);
					overridePendingTransition(R.anim.hold, R.anim.hold);

				}
			}
		});
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Stored before the zoom mapping below reuses the progress, so the task filters on
				// km while the camera gets a zoom level.
				searchByDistanceValue = seekBar.getProgress();
				// Map the selected distance in km to a map zoom level
				int progress = seekBar.getProgress();
				// Smaller distances zoom closer, one level per 5 km band: 0 to 5 gives 17, 6 to 9
				// gives 16, and so on down to 45 to 50, which gives 8. The value passed on is 3
				// lower, so 12 km becomes 15 and then zoom 12, and 50 km ends at zoom 5, the zoom
				// the first load uses.
				if (progress<=5) progress= 17;               
				else if (progress>=5 && progress<10) progress=16;
				else if (progress>=10 && progress<15) progress=15;
				else if (progress>=15 && progress<20) progress=14;
				else if (progress>=20 && progress<25) progress=13;
				else if (progress>=25 && progress<30) progress=12;
				else if (progress>=30 && progress<35) progress=11;
				else if (progress>=35 && progress<40) progress=10;
				else if (progress>=40 && progress<45) progress=9;
				else if (progress>=45) progress=8;
				
				try {
					// The task clears the map, filters the complete list by searchByDistanceValue,
					// sorts the result and redraws the pins at the given zoom.
					new SortByDistanceSliderAsyncTask().execute(progress-3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only the label follows the thumb while dragging; filtering waits for the
				// release. Progress 0 is labelled 200 m, and the filter then keeps vouchers whose
				// whole-km distance is 0.
				if (progress == 0) {
					distanceCoveredTextView.setText("200 m");
				} else {
					distanceCoveredTextView.setText(progress + " KM");
				}
			}
		});
		
	}

	@Override
	public void onBackPressed() {
		// Back first returns from the list to the map and only leaves the screen when the map is
		// showing.
		if (listView.getVisibility() == View.VISIBLE) {
			frameLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();		
				// buttonNearMe is declared in BaseActivity. It gets the highlighted background for
				// the tab or side-menu style, chosen by the saved orientation value.
				if(YallaSharedPreferenceUtils.getOrientationValue(NearMeNew.this) == Configuration.ORIENTATION_PORTRAIT)
				{
					buttonNearMe.setBackgroundResource(R.drawable.featured_tabs_hover);
				}else{
					buttonNearMe.setBackgroundResource(R.drawable.left_nevi_hover);
				}
		

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session opened here is closed in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	private boolean validateDetails() {
		boolean isValid = true;
		// Position 0 is each spinner's placeholder, and a keyword of only spaces counts as empty.
		if (selectCategory.getSelectedItemPosition() == 0 && selectSubCategory.getSelectedItemPosition() == 0 && searchEditText.getText().toString().trim().equals("")) {
			YallaUtilityMethods.commonDialog(NearMeNew.this, "", "Please provide search criteria", "Ok");
			isValid = false;
		}
		return isValid;
	}

	public BitmapDrawable writeOnDrawable(int drawableId, String text) {
		// Resource bitmaps decode as immutable and a Canvas needs a mutable bitmap, so the text is
		// drawn on an ARGB_8888 copy.
		Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE );
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(15f);
		Canvas canvas = new Canvas(bm);
		// The text is drawn in white at size 15, centred horizontally, with its baseline 5 px
		// below the vertical centre.
		canvas.drawText(text, bm.getWidth() / 2, (bm.getHeight() / 2) + 5, paint);
		return new BitmapDrawable(bm);
	}

	public void setThumbPosition(SeekBar sb) {
		int max = seekBar.getMax();
		int availableWidth = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();

		// scale is the thumb's fraction of the track, or 0 when max is 0. The fraction and width
		// come from the seekBar field; only the label value comes from sb. The label is progress /
		// 20, so progress 30 shows 1.5.
		float scale = max > 0 ? (float) seekBar.getProgress() / (float) max : 0;

		int i = sb.getProgress();
		BitmapDrawable thumb = writeOnDrawable(R.drawable.count, Double.toString((double) i / 20));
		int thumbWidth = (thumb.getIntrinsicWidth()) / 1;
		int thumbHeight = thumb.getIntrinsicHeight() / 1;

		int thumbPos = (int) (scale * availableWidth);
		// Near either end the thumb is moved half its width inward. For example, with a 40 px
		// thumb a position of 30 becomes 50.
		if (thumbPos <= (0 + thumbWidth)) {
			thumbPos += (thumbWidth / 2);
		} else if (thumbPos >= (seekBar.getWidth() - thumbWidth)) {
			thumbPos = thumbPos - (thumbWidth / 2);
		}

		Rect bounds = new Rect(thumbPos, 0, thumbPos + thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
		thumb.setBounds(bounds);
		seekBar.setThumb(thumb);
	}

	private class FeaturedAdsListTask extends AsyncTask<String, Void, List<VoucherDetailsBean.Voucher>> {

		private YallaDataSource dataSource;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.show();
			// The database is opened here on the UI thread, used in doInBackground and closed in
			// onPostExecute. The camera first pulls out to zoom 5 around the current location.
			dataSource = new YallaDataSource(NearMeNew.this);
			dataSource.open();

			try {
				gMap.animateCamera(CameraUpdateFactory
						.newLatLngZoom(new LatLng(currentLat, currentLon), 5));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected List<VoucherDetailsBean.Voucher> doInBackground(
				String... params) {
			// userDetails supplies the city and user ids for the request.
			userDetails = dataSource
					.getUserDetailsFromDB(YallaSharedPreferenceUtils.getRegisteredUserId(NearMeNew.this));
			// Without a network nothing is fetched, and the previous nearMeVoucherList is
			// returned. On the first load that is empty, so no voucher gets a pin.
			if (YallaUtilityMethods.isNetworkAvailable(getApplicationContext())) {
				String latLong = YallaSharedPreferenceUtils.getUserLastLatLong(getApplicationContext());
				String[] lat_long = latLong.split("~");
				// The search word is trimmed and encoded, together with the selected ids, where 0
				// means none.
				String request = params[0] + "?CityId=" + userDetails.getUserCityId() + "&UserId=" + userDetails.getUserId() + "&CategoryId="
						+ selectedCategoryId + "&SubCategoryId=" + selectedSubCategoryId + "&SearchWord="
						+ YallaUtilityMethods.encode(searchEditText.getText().toString().trim()) + "&Latitude=" + lat_long[0] + "&Longitude=" + lat_long[1]
						+ "&AuthenticationKey=YOUR_AUTHENTICATION_KEY" + "&Version=1";
				// Each voucher that has a distance gets it written to AllVoucherDetails by
				// campaign id, so the stored rows carry the latest distances before the list is
				// reloaded from the database.
				nearMeVoucherListComplete = YallaParsingMethods.getNearMeVoucherDetailList(request);
				if (nearMeVoucherListComplete != null && nearMeVoucherListComplete.size() > 0) {
					for (int dataCount = 0; dataCount<nearMeVoucherListComplete.size(); dataCount++){
						if (nearMeVoucherListComplete.get(dataCount).getDistance().equals("")){
						} else {
							ContentValues distanceValues = new ContentValues();
							distanceValues.put("distance", nearMeVoucherListComplete.get(dataCount).getDistance());
							dataSource.update("AllVoucherDetails",distanceValues,"campaignId"+"="+nearMeVoucherListComplete.get(dataCount).getCampaignId());
						}
						
					}
				}
				
				nearMeVoucherListComplete = dataSource.getNearMeAndSearchListByCampaignIds(nearMeVoucherListComplete);
				// The shown list is a fresh copy of the complete one, so distance filtering can
				// clear and refill it while the complete list keeps every result.
				nearMeVoucherList = new ArrayList<VoucherDetailsBean.Voucher>(nearMeVoucherListComplete);
			}
			return nearMeVoucherList;
		}

		@Override
		protected void onPostExecute(List<VoucherDetailsBean.Voucher> resultNearMeVoucherList) {
			super.onPostExecute(resultNearMeVoucherList);
			if (resultNearMeVoucherList != null) {
				// Hands over to SortByDistanceSliderAsyncTask with zoom 5, which applies any
				// slider distance, sorts the list and places the pins.
				new SortByDistanceSliderAsyncTask().execute(5);
			}
			progress.dismiss();
			dataSource.close();
		}
	}
	
	/**
	 * Builds rows for the list view from the list it is given, reusing row views through
	 * ViewHolder tags.
	 */
	class NearMeListAdapter extends BaseAdapter {

		List<VoucherDetailsBean.Voucher> detailBean;
		ImageLoader imageLoader;

		public NearMeListAdapter(List<VoucherDetailsBean.Voucher> detailBean) {
			this.detailBean = detailBean;
			imageLoader = new ImageLoader(NearMeNew.this.getApplicationContext());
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
			// Every row reports id 0; the click handler reads the voucher through
			// getItemAtPosition instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.featured_list_activity_item_layout, null, false);
				viewHolder = new ViewHolder();
				viewHolder.featuredImage = (ImageView) view.findViewById(R.id.featured_list_activity_item_layout_imageview);
				viewHolder.featuredBrandName = (TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_brandname);
				viewHolder.featuredAdTitle = (TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_adTitle);
				viewHolder.featuredExpiryDate = (TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_expiryDate);
				viewHolder.featuredDistance = (TextView) view.findViewById(R.id.featured_list_activity_item_layout_textview_distance);
				viewHolder.featuredLayout = (LinearLayout) view.findViewById(R.id.featured_list_activity_item_layout_linearlayout);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.featuredBrandName.setText(detailBean.get(position).getBrandName().toUpperCase());
			viewHolder.featuredAdTitle.setText(detailBean.get(position).getAdTitle().toUpperCase());
			viewHolder.featuredExpiryDate.setText("EXPIRES: " + detailBean.get(position).getVoucherExpiry());
			// The distance is cut at the decimal point without rounding, so "12.7" shows as
			// "DISTANCE: 12KM".
			viewHolder.featuredDistance.setText("DISTANCE: " +detailBean.get(position).getDistance().split("\\.")[0] + "KM");
			// The thumbnail URL is kept in the image view's tag and read back as the key for
			// loading the image.
			viewHolder.featuredImage.setTag(detailBean.get(position).getThumbnail());
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
			// each voucher's color must be a valid color string.
			viewHolder.featuredLayout.setBackgroundColor(Color.parseColor(detailBean.get(position).getColor()));
			imageLoader.DisplayImage(viewHolder.featuredImage.getTag().toString(), viewHolder.featuredImage, 0);
			return view;
		}
	}

	static class ViewHolder {
		ImageView featuredImage;
		TextView featuredBrandName;
		TextView featuredAdTitle;
		TextView featuredExpiryDate;
		TextView featuredDistance;
		LinearLayout featuredLayout;
	}

	/**
	 * Loads spinner data. Argument 0 loads every category together with the sub-categories that
	 * come with them; any other value loads that category's sub-categories.
	 */
	private class PopUpLoadingTask extends AsyncTask<Integer, Void, CategoryAndSubCategoryBean> {

		private int categoryId;
		YallaDataSource dataSource;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dataSource = new YallaDataSource(getApplicationContext());
			dataSource.open();
		}

		@Override
		protected CategoryAndSubCategoryBean doInBackground(Integer... params) {
			// Kept as a field so that onPostExecute knows which spinners to rebuild.
			categoryId = params[0];
			if (categoryId == 0)
				allCategories = dataSource.getAllCategoriesFromDB();
			else
				selectedCategorySubCategories = dataSource.getSubCategoriesForCategoryFromDB(categoryId);

			// A server fetch happens only when the local category table is empty and a network is
			// available. The result is written into Category and SubCategory, so later opens read
			// it locally.
			if (categoryId == 0 && allCategories != null && allCategories.getCategoryList().size() == 0 && YallaUtilityMethods.isNetworkAvailable(getApplicationContext())) {
				String request = "GetCategoriesnSub?AuthenticationKey=YOUR_AUTHENTICATION_KEY&Version=1";
				allCategories = YallaParsingMethods.getCategoriesAndSubCategoriesList(request);

				for (CategoryAndSubCategoryBean.Category category : allCategories.getCategoryList()) {
					ContentValues values = new ContentValues();
					values.put("categoryId", category.getCategoryId());
					values.put("categoryName", category.getCategoryName());
					dataSource.insert("Category", values);
				}

				for (CategoryAndSubCategoryBean.SubCategory subCategory : allCategories.getSubCategoryList()) {
					ContentValues values = new ContentValues();
					values.put("categoryId", subCategory.getCategoryId());
					values.put("subCategoryId", subCategory.getSubCategoryId());
					values.put("subCategoryName", subCategory.getSubCategoryName());
					dataSource.insert("SubCategory", values);
				}
			}
			return categoryId == 0 ? allCategories : selectedCategorySubCategories;
		}

		@Override
		protected void onPostExecute(CategoryAndSubCategoryBean resultObject) {
			super.onPostExecute(resultObject);

			if (categoryId == 0) {
				// A placeholder is put first in each names list that the adapters wrap, which is
				// why spinner positions are one ahead of list indexes.
				resultObject.getCategoryListNames().add(0, "Select Category");
				adapterCategory = new ArrayAdapter<String>(NearMeNew.this, android.R.layout.simple_spinner_item, resultObject.getCategoryListNames());
				adapterCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				selectCategory.setAdapter(adapterCategory);
				resultObject.getSubCategoryListNames().add(0, "Select Sub-Category");
				adapterSubCategory = new ArrayAdapter<String>(NearMeNew.this, android.R.layout.simple_spinner_item, resultObject.getSubCategoryListNames());
				adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				selectSubCategory.setAdapter(adapterSubCategory);
			} else {
				// Only the sub-category spinner is rebuilt, so the chosen category stays selected.
				resultObject.getSubCategoryListNames().add(0, "Select Sub-Category");
				adapterSubCategory = new ArrayAdapter<String>(NearMeNew.this, android.R.layout.simple_spinner_item, resultObject.getSubCategoryListNames());
				adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				selectSubCategory.setAdapter(adapterSubCategory);
			}
			dataSource.close();
			progress.dismiss();
		}
	}

	private class SortByDistanceSliderAsyncTask extends AsyncTask<Integer, Void, List<VoucherDetailsBean.Voucher>> {

		/**
		 * Zoom level given at execute time and applied once the pins are placed.
		 */
		int mapZoom;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.show();

			try {
				// The map is cleared and the green current-location pin is put back before the
				// vouchers are drawn.
				gMap.clear();
				gMap.addMarker(new MarkerOptions()
						.position(new LatLng(currentLat, currentLon))
						.title("Current Location")
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.green_pin)));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected List<VoucherDetailsBean.Voucher> doInBackground(Integer... params) {
			mapZoom = params[0];
			// With a slider distance set, the shown list is rebuilt from the complete list,
			// keeping a voucher when the whole-km part of its distance is at most that value;
			// "7.9" passes at 7 but "8.1" does not. With -1 the list is left as fetched. Either
			// way it is then sorted in place.
			if (searchByDistanceValue != -1) {
				nearMeVoucherList.clear();
				for (int i = 0; i < nearMeVoucherListComplete.size(); i++) {
					if (Integer.parseInt(nearMeVoucherListComplete.get(i).getDistance()
							.split("\\." )[0])	<= searchByDistanceValue) {
						nearMeVoucherList.add(nearMeVoucherListComplete.get(i));
					}
				}
			}
			Collections.sort(nearMeVoucherList, new VoucherComparator(false,
					true));
			return nearMeVoucherList;
		}

		@Override
		protected void onPostExecute(List<VoucherDetailsBean.Voucher> result) {
			super.onPostExecute(result);
			for (int i = 0; i < result.size(); i++) {
				// Vouchers without coordinates get no pin. One whose coordinates fail to parse is
				// skipped by the catch while the rest are still drawn.
				if (result.get(i).getLatitude() != null
						&& result.get(i).getLongitude() != null) {
					try {
						gMap.addMarker(new MarkerOptions()
								.position(
										new LatLng(Double.parseDouble(result
												.get(i).getLatitude()), Double
												.parseDouble(result.get(i)
														.getLongitude())))
								.title(result.get(i).getBrandName())
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.pin_map_tablet)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					currentLat, currentLon),(float)  mapZoom ));
			progress.dismiss();
		}
	}
}
