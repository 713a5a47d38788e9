/*
 * Shows an about screen inside the layout that BaseActivity provides. onCreate inflates the
 * about_us layout into the base layout, and four buttons either replace the button row with a text
 * panel of fixed HTML or switch to ContactUs. The handlers share one piece of state, the text
 * panel's visibility, which onBackPressed reads to return to the button row before leaving the
 * screen. Gravity and tab-bar drawables follow the stored orientation value, and Flurry logs a
 * browse event and opens a session between onStart and onStop.
 */
package com.selraria.SelraRia;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.selraria.SelraRia.utils.YallaSharedPreferenceUtils;

public class AboutUs extends BaseActivity{


	LinearLayout baseLayout,inflatedLayout,buttonLinearLayout;
	Button aboutYalla,aboutUs,faq,contactUs;
	TextView contentValue,contentValue0,contentValue1,contentValue2,contentValue3,contentValue4,contentValue5;
	String someTextValue,selectedVenue;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		baseLayout	= (LinearLayout) findViewById(R.id.baseLinearLayout);

		// Only on a phone (value 1) are the buttons centred; each content handler switches to TOP,
		// and onBackPressed restores CENTER under the same phone-only test.
		if(YallaSharedPreferenceUtils.getOrientationValue(this)==1){
			baseLayout.setGravity(Gravity.CENTER);
		}

		// Inflated with a null parent, so the layout is not attached until addView below; the
		// findViewById lookups that follow search the activity's window, so they find the about_us
		// ids only after that addView.
		inflatedLayout	= (LinearLayout) getLayoutInflater().inflate(R.layout.about_us, null);
		FlurryAgent.logEvent("About Section Browse");
		baseLayout.addView(inflatedLayout);

		buttonLinearLayout	= (LinearLayout) findViewById(R.id.about_us_buttons_linear_layout);

		aboutYalla	= (Button) findViewById(R.id.about_us_button_about_yalla);
		aboutUs	= (Button) findViewById(R.id.about_us_button_about_us);
		faq	= (Button) findViewById(R.id.about_us_button_faq);
		contactUs	= (Button) findViewById(R.id.about_us_button_contact_us);

		contentValue	= (TextView) findViewById(R.id.about_us_content_value);

		someTextValue	= "This is a dummy text";

		aboutYalla.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// TOP gravity makes the longer text start at the top of the screen rather than
				// being centred.
				baseLayout.setGravity(Gravity.TOP);
				
				contentValue.setVisibility(View.VISIBLE);
				// Hiding the button row leaves the text as the only content; onBackPressed
				// reverses both visibility changes together.
				buttonLinearLayout.setVisibility(View.GONE);

				// Html.fromHtml turns the markup into styled text, with the header in bold and
				// each br as a line break, so the TextView shows formatting rather than raw tags.
				contentValue.setText(Html.fromHtml("<div >" +
						"<p class=\"AboutHeader\"><h3>ABOUT YALLA</h3></p><br><br>" +
						"Here at Yalla Emirates, we're on a mission to help you enjoy life in "+ 
						"the UAE for less."+
						"If like us you are fed up with unhelpful magazines, city guides, "+ 
						"voucher books the size of telephone directories and messy "+
						"printed coupons, Yalla is the app for you."+
						"<br><br>Think of us as a compass to help you find the best discounts throughout the "+
						"UAE.You can browse through hundreds of offers or use our advanced location " +
						"based services to find deals on your doorstep.</div>"));
			}
		});

		aboutUs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				baseLayout.setGravity(Gravity.TOP);
				
				contentValue.setVisibility(View.VISIBLE);
				buttonLinearLayout.setVisibility(View.GONE);

				// Uses the same panel and the same hide-the-buttons sequence as the other content
				// buttons, with a shorter text.
				contentValue.setText(Html.fromHtml("<div >" +
						"<p class=\"AboutHeader\"><h3>ABOUT US</h3></p><br><br>The clever technology behind " +
						"Yalla Emirates has been developed by Example Technologies Ltd. ETL are a Dubai Media City " +
						"based technology company with over 8 years experience working with major and" +
						" local brands throughout the Middle East.</div>"));

			}
		});

		faq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				baseLayout.setGravity(Gravity.TOP);
				
				contentValue.setVisibility(View.VISIBLE);
				buttonLinearLayout.setVisibility(View.GONE);

				// The FAQ answers are bold questions separated by double line breaks, all in one
				// TextView.
				contentValue.setText(Html.fromHtml("<div><p ><h3>FAQs</h3></p>" +
						"<br><br>" +
						"<b>How Do I Redeem Vouchers?</b>" +
						"<br><br>Everything you need to redeem a voucher is built into the Yalla App. " +
						"There is no printing required.There are a number of different ways " +
						"to redeem the vouchers depending on the advertisers preference.Some " +
						"vouchers require an advance reservation while many others can be used " +
						"immediately, when in the store or restaurant. " +
						"Don't worry though, just open the voucher you want to redeem and follow the " +
						"instructions.<br><br>" +
						
						"<b>How do I set my location?</b><br><br>When you first open the application " +
						"it will ask you if you want to set your current location. If you need to do " +
						"this later click on the icon on the top left of the app screen (a circle with a " +
						"pin in it) and set your location. You can also use this feature to change your " +
						"location when you move around. You can also use the \"Near Me\" feature of the " +
						"app to find offers in your current location or a location you will be in at " +
						"some point in the future. <br><br>Isn't that useful!?!<br><br>" +
						
						"<b>Can I save vouchers for later use?</b><br><br>" +
						"Yes, simply find the voucher you like and click on \"Save Voucher\" on the " +
						"offer details page. It will be moved to your \"vouchers\" folder on the bottom " +
						"menu of the app. Here you can save all your favourite vouchers and also track " +
						"your redemption history.<br><br>" +
						
						"<b>Can I Use The App Without An Internet Connection?</b><br><br>" +
						"You will obviously need an internet connection in order to download the app " +
						"initially but it is possible to use Yalla without internet connection. " +
						"We have designed it this way for the benefit of tourists who may not have " +
						"data roaming activated while in the UAE. When you first open the application " +
						"all available vouchers will be downloaded and stored on your phone. You can " +
						"then use the vouchers, even when offline. Please note that not all vouchers " +
						"can be used without an internet connection but the majority can be used as " +
						"normal." +
						"</div>"));

			}
		});

		contactUs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// CLEAR_TOP with SINGLE_TOP reuses a ContactUs already in the task instead of
				// stacking a new one, and finish() removes this screen so Back does not return to
				// it.
				startActivity(new Intent(AboutUs.this,ContactUs.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				// The hold animation is applied to both the enter and exit transitions, replacing
				// the default transition animation.
				overridePendingTransition(R.anim.hold, R.anim.hold);
				finish();

			}
		});
		
	}

	
	
	//for pausing the images in tab bar
		@Override
		protected void onPause() {

			super.onPause();

			// On pause the about tab image goes back to its normal drawable; a phone uses the
			// tab-bar image and a tablet uses the left-navigation image.
			if(YallaSharedPreferenceUtils.getOrientationValue(AboutUs.this)==1){
				aboutImageView.setBackgroundResource(R.drawable.about_tab);
			}else{
				aboutImageView.setBackgroundResource(R.drawable.left_nevi);
			}

		}

		//highlights the about image in tab bar
		@Override
		protected void onResume() {
			super.onResume();

			// Mirrors onPause with the hover drawables, so the about tab looks selected only while
			// this screen is in the foreground.
			if(YallaSharedPreferenceUtils.getOrientationValue(AboutUs.this)==1){
				aboutImageView.setBackgroundResource(R.drawable.about_tab_hover);
			}else{
				aboutImageView.setBackgroundResource(R.drawable.left_nevi_hover);
			}
		}

		//for starting flurry session
		@Override
		protected void onStart() {

			super.onStart();

			// Starts the analytics session each time the activity becomes visible; onStop ends it,
			// so the calls stay paired.
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");	

		}

		@Override
		protected void onStop() {

			super.onStop();
			FlurryAgent.onEndSession(this);

		}

		
		@Override
		public void onBackPressed() {
			
			// When an answer is showing, Back hides it and brings the buttons back instead of
			// leaving; only a second Back press reaches super.onBackPressed.
			if(contentValue.getVisibility() == View.VISIBLE){
				contentValue.setVisibility(View.GONE);
				buttonLinearLayout.setVisibility(View.VISIBLE);

				if(YallaSharedPreferenceUtils.getOrientationValue(AboutUs.this)==1){
					baseLayout.setGravity(Gravity.CENTER);
				}
			}else{
				super.onBackPressed();
			}
			
			
		}

}
