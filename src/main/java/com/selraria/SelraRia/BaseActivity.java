/*
 * Builds the shared frame of the tab screens. onCreate sets the base layout and wires nine tab
 * buttons to this activity, and onClick starts the screen for whichever tab was pressed.
 * Subclasses call super.onCreate first, then fill R.id.baseLinearLayout and may restyle the button
 * fields.
 */
package com.selraria.SelraRia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Frame of every tab screen: the tab bars around R.id.baseLinearLayout, into which each screen
 * inflates its own layout. Each tab opens its screen.
 */
public class BaseActivity extends FragmentActivity implements OnClickListener {

	Button button_A_Z, buttonPremium, buttonNearMe, search, setUserLocation;
	Button aboutImageView, myAccountImageView, plannerImageView, myVouchersImageView;
	LinearLayout topTabButtonsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android refuses
		// window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_activity);

		topTabButtonsLayout	= (LinearLayout) findViewById(R.id.topTabButtonsLayout);
		button_A_Z			= tab(R.id.button_A_Z);
		buttonPremium		= tab(R.id.buttonPremium);
		buttonNearMe		= tab(R.id.buttonNearMe);
		search				= tab(R.id.search);
		setUserLocation		= tab(R.id.setUserLocation);
		aboutImageView		= tab(R.id.aboutImageView);
		myAccountImageView	= tab(R.id.myAccountImageView);
		plannerImageView	= tab(R.id.plannerImageView);
		myVouchersImageView	= tab(R.id.myVouchersImageView);

	}

	/**
	 * Finds a tab button and routes its clicks to onClick. The id must exist in base_activity, or
	 * the setOnClickListener call fails on a null button.
	 */
	private Button tab(int id) {

		Button button	= (Button) findViewById(id);
		button.setOnClickListener(this);
		return button;

	}

	@Override
	public void onClick(View v) {

		Class<?> screen;

		// Views are matched by identity against the stored buttons. Any view that is none of the
		// first eight, myVouchersImageView included, falls through to SavedVouchers.
		if(v == button_A_Z)					screen = FreeCategoriesActivity.class;
		else if(v == buttonPremium)			screen = PremiumListActivity.class;
		else if(v == buttonNearMe)			screen = NearMeNew.class;
		else if(v == search)				screen = SearchActivity.class;
		else if(v == setUserLocation)		screen = SetUserLocation.class;
		else if(v == aboutImageView)		screen = AboutUs.class;
		else if(v == myAccountImageView)	screen = MyAccount.class;
		else if(v == plannerImageView)		screen = PlannerActivity.class;
		else								screen = SavedVouchers.class;

		startActivity(new Intent(this, screen));

	}

}
