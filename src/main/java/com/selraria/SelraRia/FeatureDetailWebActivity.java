/*
 * Displays a web page named by the FEATURED_WEB_URL intent extra inside baseLinearLayout. onCreate
 * adds the inflated page layout, shows a wait dialog and starts loading. The inner client
 * dismisses that shared dialog when a page finishes and keeps followed links in this WebView.
 */
package com.selraria.SelraRia;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class FeatureDetailWebActivity extends BaseActivity {

	WebView webview;
	
	String url = null;
	LinearLayout baseLayout;
	LinearLayout inflatedLayout;

	ProgressDialog progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseLayout = (LinearLayout) findViewById(R.id.baseLinearLayout);
		inflatedLayout = (LinearLayout)getLayoutInflater().inflate(
		    R.layout.featured_detail_web_layout, null);
		baseLayout.addView(inflatedLayout);
		
		progress = new ProgressDialog(FeatureDetailWebActivity.this);
		progress.setMessage("Please Wait...");
		progress.setIndeterminate(false);
		progress.show();
		
		webview = (WebView) findViewById(R.id.featured_detail_web_view);
		
		url = getIntent().getStringExtra("FEATURED_WEB_URL").trim();
		
		if (url.startsWith("http://") || url.startsWith("https://")) {
			webview.loadUrl(url);
		} else {
			webview.loadUrl("http://" + url);
		}
		webview.setWebViewClient(new myWebClient());
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		
	}
	
	@Override
	protected void onDestroy() {
		// A page still loading never reaches onPageFinished, so the dialog goes with the screen.
		progress.dismiss();
		super.onDestroy();
	}

	public class myWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// This runs after every finished load, including followed links, but the dialog is
			// shown only once, in onCreate.
			progress.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the link here keeps link navigation inside this view.
			view.loadUrl(url);
			return true;
		}

	}
}
