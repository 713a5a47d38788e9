package com.selraria.SelraRia;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Tablet variant of FeatureDetail: its own full-screen window, opening the tablet web page.
 */
public class FeatureDetailTablet extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feature_detail);
		new FeatureDetailViews(this, FeatureDetailWebActivityTablet.class);
	}
}
