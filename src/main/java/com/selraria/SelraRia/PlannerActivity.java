/*
 * Lets the user pick a date that is today or later and either an attraction or an area, then
 * fetches matching vouchers and shows them in an expandable list in place of the form. On create,
 * a background task loads the attraction and area names from the local database. If none are
 * stored, it fetches them from the web service and caches them, then fills both spinners, each
 * headed by a hint item. The two spinner listeners keep at most one criterion id nonzero. The
 * Inspire me button needs a date and a criterion, then runs a second task that requests planner
 * data, maps it to voucher groups through the database and swaps the form for the list; back swaps
 * it again.
 */
package com.selraria.SelraRia;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.selraria.SelraRia.bean.PlannerExpandListVoucherBean;
import com.selraria.SelraRia.bean.PlannerLocationDetailBean;
import com.selraria.SelraRia.bean.PlannerLocationDetailBean.GoingToVisit;
import com.selraria.SelraRia.bean.PlannerLocationDetailBean.WillBeHere;
import com.selraria.SelraRia.bean.UserAccountDetailBean;
import com.selraria.SelraRia.bean.VoucherDetailsBean;
import com.selraria.SelraRia.database.YallaDataSource;
import com.selraria.SelraRia.utils.YallaParsingMethods;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;
import com.selraria.SelraRia.utils.YallaUtilityMethods;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlannerActivity extends BaseActivity {
	LinearLayout userDetailsLinearLayout;
	Spinner goingToVisit,goingToBeInArea;
	/**
	 * Voucher groups from the last search, one inner list per group; the group click listener
	 * reads it, and an empty inner list means that group has no vouchers.
	 */
	private List<List<VoucherDetailsBean.Voucher>> expandableVoucherListObject;
	/**
	 * Both start at 0 and each spinner listener zeroes the other, so after any selection only one
	 * id is nonzero; both are sent in the planner request.
	 */
	private int selectedAttractionId,selectedLocationId;
	
	LinearLayout baseLayout;
	RelativeLayout inflatedLayout;
	Button datePickerButton,inspireMe;
	TextView selectDate;
	
	static final int DATE_DIALOG_ID = 0;
	/**
	 * mYear, mMonth and mDay hold the last accepted date, with the month zero-based as DatePicker
	 * gives it, and are set only when the picked date is not in the past.
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	/**
	 * Request form of the date, month/day/year, sent as SearchDate; it stays empty until a date is
	 * accepted.
	 */
	private String dateValue="";
	
	ArrayAdapter<String> visitAdapter;
	ArrayAdapter<String> areaAdapter;
	/**
	 * Today's date, filled at the end of onCreate; it is both the picker's starting date and the
	 * lower bound for a valid choice.
	 */
	private int cDay,cMonth,cYear;

	PlannerLocationDetailBean plannerLocationBean;
	private UserAccountDetailBean userDetails;
	
	private ExpandableListView mExpandableListView;
	
	ProgressDialog progress;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Adding layout dynamically
		baseLayout = (LinearLayout) findViewById(R.id.baseLinearLayout);
		// The form is inflated without a parent and attached to the base layout, and only after
		// that can the findViewById calls below find its widgets.
		inflatedLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.planner_user_details_activity_layout, null);
		baseLayout.addView(inflatedLayout);
		
		//Initializing all the widgets
		datePickerButton = (Button)findViewById(R.id.planner_user_details_button_date_picker);
		goingToVisit = (Spinner)findViewById(R.id.planner_user_details_spinner_visit);
		goingToBeInArea = (Spinner)findViewById(R.id.planner_user_details_spinner_area);
		selectDate = (TextView)findViewById(R.id.planner_user_details_text_view_select_date);
		inspireMe = (Button)findViewById(R.id.planner_user_details_button_inspire_me);
		userDetailsLinearLayout = (LinearLayout) findViewById(R.id.planner_user_details_linear_layout);
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		
		//Setting up the progress dialog
		progress = new ProgressDialog(PlannerActivity.this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		// Not cancelable, so the dialog stays until a task's onPostExecute dismisses it.
		progress.setCancelable(false);
		
		//Flurry event ---- Planner Load Event
		FlurryAgent.logEvent("Planner Section Browse");
		
		mExpandableListView.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Only warns when the group's voucher list is empty; returning false still lets
				// the list expand or collapse the group as usual.
				if (expandableVoucherListObject.get(groupPosition) != null) {
					if (expandableVoucherListObject.get(groupPosition).size() == 0) {
						YallaUtilityMethods.commonDialog(PlannerActivity.this, "", "No Vouchers Available", "Ok");
					}
				}
				
				return false;
			}
		});
		
		//Button onclick listener
		datePickerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		//TextView select date onclick listener
		selectDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});	
		
		//Spinner I'm going to visit item select event
		goingToVisit.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position 0 is the hint, so position 3 reads index 2 of the attraction list,
				// which was built in the same order as the spinner names.
				if (position != 0) {
					//Storing the selected attraction id (first item is the hint)
					selectedAttractionId = plannerLocationBean.getGoingToVisitList().get(position-1).getAttractionId();
					
					//Reset selection in GoingToBeInThisArea 
					goingToBeInArea.setSelection(0);
					selectedLocationId = 0;
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		//Spinner GoingToInArea item select event
		goingToBeInArea.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Same mapping as the visit spinner: position minus one indexes the location list,
				// and position 0 is ignored.
				if (position != 0) {
					//Storing the selected location id (first item is the hint)
					selectedLocationId = plannerLocationBean.getWillBeHereList().get(position-1).getLocationId();
					
					//Reset selection in GoingToVisit
					goingToVisit.setSelection(0);
					selectedAttractionId = 0;
				}
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
		});
		
		//Inspire me button and its onclick/async task execution
		inspireMe.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Empty text means no accepted date, because a rejected past date clears this
				// view.
				if (!selectDate.getText().toString().equals("")) {
					// The search runs when at least one spinner is off its hint item.
					if (!(goingToVisit.getSelectedItemPosition() == 0 && goingToBeInArea.getSelectedItemPosition() == 0)) {
						new MyAsyncTask().execute();
					}else {
						YallaUtilityMethods.commonDialog(PlannerActivity.this, "Alert !", "Please select search criteria", "Ok");
					}
				}else {
					YallaUtilityMethods.commonDialog(PlannerActivity.this, "Alert !", "Please select a date", "Ok");
				}
			}
		});
		
		//Spinner values loading async task execution
		progress.show();
		new SpinnerValuesLoadingTask().execute();
		
    	
		//Get the current date
    	String currentDate = (String) DateFormat.format("MM/dd/yyyy hh:mm AAA", Calendar.getInstance().getTime());
    	String date[] = currentDate.split(" ")[0].split("/");
    	cMonth = Integer.parseInt(date[0])-1;
    	cDay =Integer.parseInt(date[1]);
    	cYear = Integer.parseInt(date[2]);
		
		
	}
	
	//On create dialog method for displaying date picker dialog
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog builds this dialog once and reuses it, so it opens on today's date the first
		// time.
		Dialog dialog;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, cYear, cMonth, cDay);
			break;
		default:
			dialog = null;
		}
		return dialog;		
	}
	
	//Date picker on date set listener method to validate and update days
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		
        // Checks year, then month, then day against today, so today itself is accepted; with today
        // as month 5 day 10, picking month 5 day 9 fails the third check and clears the field.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (year < cYear) {
            	YallaUtilityMethods.commonDialog(PlannerActivity.this, "", "Selected date can not be a past date", "OK");
				selectDate.setText("");
            }
            else if (year == cYear && monthOfYear < cMonth) {
            	YallaUtilityMethods.commonDialog(PlannerActivity.this, "", "Selected date can not be a past date", "OK");
            	selectDate.setText("");
            }
            else if ((year == cYear && monthOfYear == cMonth) && (dayOfMonth < cDay)) {
            	YallaUtilityMethods.commonDialog(PlannerActivity.this, "", "Selected date can not be a past date", "OK");
            	selectDate.setText("");
            }
            else {
            	mYear = year;
            	mMonth = monthOfYear;
            	mDay = dayOfMonth;
            	updateDisplay();
            }
        }
    };
    
    //Show the selected date and keep it in request format (M/d/yyyy)
    private void updateDisplay() {
    	// Shows day/month/year with a trailing space, while dateValue uses month/day/year; for day
    	// 5 and zero-based month 2, the view shows 5/3/ and the request gets 3/5/, each followed
    	// by the year.
    	selectDate.setText(new StringBuilder().append(mDay).append("/").append(mMonth + 1).append("/").append(mYear).append(" "));
    	dateValue = new StringBuilder().append(mMonth + 1)
        .append("/").append(mDay).append("/").append(mYear).toString();
    }
    
    //Async Task / Back ground thread for spinner values loading
    private class SpinnerValuesLoadingTask extends AsyncTask<String, Void, PlannerLocationDetailBean>{
    	/**
    	 * Opened in onPreExecute on the UI thread, used in doInBackground and closed in
    	 * onPostExecute.
    	 */
    	private YallaDataSource dataSource;
    	
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		dataSource = new YallaDataSource(PlannerActivity.this);
    		dataSource.open();
    	}
    	
		@Override
		protected PlannerLocationDetailBean doInBackground(String... arg0) {
			// The user's city id is stored as a string and parsed here; a non-numeric value throws
			// NumberFormatException.
			userDetails = dataSource.getUserDetailsFromDB(YallaSharedPreferenceUtils.getRegisteredUserId(PlannerActivity.this));
			plannerLocationBean = dataSource.getAttractionAndLocationDetailsFromDB(Integer.parseInt(userDetails.getUserCityId()));
			
			// An empty attraction list is read as an uncached city. Both lists are then fetched
			// from the web service and saved to the Attraction and Location tables under the city
			// id, so later loads read them locally.
			if (plannerLocationBean.getGoingToVisitList().size() == 0) {
				String url = "PlannerDropDown?CityId="+userDetails.getUserCityId()+"&AuthenticationKey=YOUR_AUTHENTICATION_KEY";
				plannerLocationBean = YallaParsingMethods.getGoingVisitValuesList(url);
				
				for (GoingToVisit goingToVisit : plannerLocationBean.getGoingToVisitList()) {
					ContentValues values = new ContentValues();
					values.put("attractionId", goingToVisit.getAttractionId());
					values.put("attractionName", goingToVisit.getAttraction());
					values.put("cityId", userDetails.getUserCityId());
					dataSource.insert("Attraction", values);
				}
				
				for (WillBeHere willBeHere : plannerLocationBean.getWillBeHereList()) {
					ContentValues values = new ContentValues();
					values.put("locationId", willBeHere.getLocationId());
					values.put("locationName", willBeHere.getLocation());
					values.put("cityId", userDetails.getUserCityId());
					dataSource.insert("Location", values);
				}
			}
			
			return plannerLocationBean;
		}
		
		@Override
		protected void onPostExecute(PlannerLocationDetailBean result) {
			super.onPostExecute(result);
			// Names are added in bean order so that spinner position minus one indexes back into
			// the same bean lists.
			List<String> listVisit = new ArrayList<String>();
			List<String> listWillBe = new ArrayList<String>();
			for (GoingToVisit obj : result.getGoingToVisitList()) {
				listVisit.add(obj.getAttraction());
			}
			for (WillBeHere obj : result.getWillBeHereList()) {
				listWillBe.add(obj.getLocation());
			}
			
			/******Spinner adapter for I'm going to visit******/
			listVisit.add(0, "I'm going to visit");
			visitAdapter = new ArrayAdapter<String>(PlannerActivity.this, android.R.layout.simple_spinner_item, listVisit);
			visitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			goingToVisit.setAdapter(visitAdapter);
			
			/******Spinner adapter for I'm going to be in this area******/
			listWillBe.add(0, "I'm going to be in this area");
			areaAdapter = new ArrayAdapter<String>(PlannerActivity.this, android.R.layout.simple_spinner_item, listWillBe);
			areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			goingToBeInArea.setAdapter(areaAdapter);
			dataSource.close();
			progress.dismiss();
		}
    	
    }
    
    //Async Task / Back ground thread for the expandable list view JSON response
    private class MyAsyncTask extends AsyncTask<String, Void, List<List<VoucherDetailsBean.Voucher>>> {
    	private YallaDataSource dataSource;
    	private PlannerExpandListVoucherBean plannerObject;
    	
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		// Both tasks share the single progress dialog, which onPostExecute dismisses.
    		progress.show();
    		dataSource = new YallaDataSource(PlannerActivity.this);
    		dataSource.open();
    	}
    	
		@Override
		protected List<List<VoucherDetailsBean.Voucher>> doInBackground(
				String... params) {
			// User details are read again on each search rather than reused from the spinner task.
			userDetails = dataSource.getUserDetailsFromDB(YallaSharedPreferenceUtils.getRegisteredUserId(PlannerActivity.this)); 
			
			// Both ids go in the query; the criterion that is not chosen is sent as 0.
			String url =  "Planner?UserId="+userDetails.getUserId()+"&CityId="+userDetails.getUserCityId()+"&SearchDate="+dateValue+"&AttractionId="+selectedAttractionId+"&LocationId="+selectedLocationId+"&AuthenticationKey=YOUR_AUTHENTICATION_KEY&Version=1";
			plannerObject = YallaParsingMethods.getPlannerExpandableCampaignDetails(url);
			
			// The parsed planner data is turned into voucher groups from the database, and the
			// result is kept in the field for the group click listener as well as returned.
			expandableVoucherListObject = dataSource.getExpandablePlannerVoucherListForCampaignIdFromDB(plannerObject);
			
			return expandableVoucherListObject;
		}
		
		@Override
		protected void onPostExecute(List<List<VoucherDetailsBean.Voucher>> result) {
			super.onPostExecute(result);
			mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
			
			//Hiding current section and displaying the expandable layout
			userDetailsLinearLayout.setVisibility(View.GONE);
			mExpandableListView.setVisibility(View.VISIBLE);
			
			// A new adapter is made for each search, so the list shows only the latest result.
			mExpandableListView.setAdapter(new ExpandableListAdapter(PlannerActivity.this, mExpandableListView, result));
			dataSource.close();
			progress.dismiss();
		}
    }

    @Override
	protected void onResume() {
		super.onResume();
    	// An orientation value of 1 selects the tab highlight image, and any other value selects
    	// the side navigation one; plannerImageView comes from BaseActivity.
    	if (YallaSharedPreferenceUtils.getOrientationValue(PlannerActivity.this) == 1) {
    		plannerImageView.setBackgroundResource(R.drawable.planner_tab_hover);
    	}else {
    		plannerImageView.setBackgroundResource(R.drawable.left_nevi_hover);
    	}
	}
	
	protected void onStart() {
		super.onStart();
		//Flurry start call
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	protected void onStop() {
		super.onStop();
		//Flurry stop call
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onBackPressed() {
		//Displaying the planner page if back button pressed on expandable page
		if (mExpandableListView.getVisibility() == View.VISIBLE) {
			userDetailsLinearLayout.setVisibility(View.VISIBLE);
			mExpandableListView.setVisibility(View.GONE);
		}else {
			super.onBackPressed();
		}
		
	}
}
