package com.selraria.SelraRia;

import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * Voucher detail on a phone, inside the tab bars; FeatureDetailViews does the work.
 */
public class FeatureDetail extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.feature_detail, (LinearLayout) findViewById(R.id.baseLinearLayout));
		new FeatureDetailViews(this, FeatureDetailWebActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// "tab_value" names the tab the voucher was opened from, which stays highlighted.
		String tabValue = getIntent().getStringExtra("tab_value");
		if ("free".equals(tabValue))
			button_A_Z.setBackgroundResource(R.drawable.featured_tabs_hover);
		else if ("premium".equals(tabValue))
			buttonPremium.setBackgroundResource(R.drawable.featured_tabs_hover);
	}
}
