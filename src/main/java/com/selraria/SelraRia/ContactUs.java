/*
 * Shows fixed contact text as HTML inside the tab frame, logs the visit and a Flurry session, and
 * keeps the About tab styled as active while this screen is in front.
 */
package com.selraria.SelraRia;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;

/**
 * Contact details, shown as an HTML text panel like the AboutUs panels, under the About tab.
 */
public class ContactUs extends BaseActivity {

	LinearLayout baseLayout;
	TextView contentValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// BaseActivity builds the tab frame here, so baseLinearLayout and aboutImageView exist for
		// the lines below.
		super.onCreate(savedInstanceState);

		baseLayout	= (LinearLayout) findViewById(R.id.baseLinearLayout);
		View inflatedLayout	= getLayoutInflater().inflate(R.layout.contact_us, null);
		FlurryAgent.logEvent("Contact Us Section Browse");
		baseLayout.addView(inflatedLayout);

		// This is looked up only after addView, since the text view lives in the inflated
		// contact_us layout.
		contentValue	= (TextView) findViewById(R.id.contact_us_content_value);
		contentValue.setText(Html.fromHtml("<div><p><h3>CONTACT US</h3></p><br><br>" +
				"<b>E-mail:</b> info@selraria.example<br><br>" +
				"<b>Phone:</b> +000 0 000 0000<br><br>" +
				"<b>Address:</b> SelraRia, P.O. Box 00000, Example City</div>"));

	}

	// the About tab stays highlighted while this screen is in front, as in AboutUs
	@Override
	protected void onPause() {

		super.onPause();

		// Orientation value 1 uses the about_tab drawables and any other value uses the left_nevi
		// ones. onPause sets the plain drawable, onResume the hover one.
		if(YallaSharedPreferenceUtils.getOrientationValue(ContactUs.this)==1){
			aboutImageView.setBackgroundResource(R.drawable.about_tab);
		}else{
			aboutImageView.setBackgroundResource(R.drawable.left_nevi);
		}

	}

	@Override
	protected void onResume() {

		super.onResume();

		if(YallaSharedPreferenceUtils.getOrientationValue(ContactUs.this)==1){
			aboutImageView.setBackgroundResource(R.drawable.about_tab_hover);
		}else{
			aboutImageView.setBackgroundResource(R.drawable.left_nevi_hover);
		}

	}

	@Override
	protected void onStart() {

		super.onStart();
		// Paired with onEndSession in onStop, so each visible period is one Flurry session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

	}

	@Override
	protected void onStop() {

		super.onStop();
		FlurryAgent.onEndSession(this);

	}

}
