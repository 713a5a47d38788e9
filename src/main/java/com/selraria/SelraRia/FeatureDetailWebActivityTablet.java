/*
 * Tablet screen that displays the page named by the FEATURED_WEB_URL extra as its own untitled
 * content view, zoomed out by default. onCreate shows a wait dialog and starts loading. The inner
 * client dismisses that shared dialog when a page finishes and keeps followed links in this
 * WebView.
 */
package com.selraria.SelraRia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FeatureDetailWebActivityTablet extends Activity {

	WebView webview;
	ProgressDialog progress;
	String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.featured_detail_web_layout);

		progress = new ProgressDialog(FeatureDetailWebActivityTablet.this);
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
		// FAR makes pages open at the zoomed-out density setting.
		webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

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
			progress.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}
}
