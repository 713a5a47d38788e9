/*
 * Opens the address from the URLSend extra in a WebView with JavaScript and zoom enabled, and
 * closes when the back button is pressed.
 */
package com.selraria.SelraRia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class FeatureWebview extends BaseActivity {
	WebView webview_dialog_webview;
	Button webview_dialog_Back;
	String URLSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview_dialog);

		Intent mIntent_request = getIntent();
		URLSend = mIntent_request.getExtras().getString("URLSend");

		webview_dialog_webview = (WebView) findViewById(R.id.webview_dialog_webview);

		webview_dialog_webview.loadUrl("http://" + URLSend);
		// A plain WebViewClient makes followed links load in this view instead of in an outside
		// browser.
		webview_dialog_webview.setWebViewClient(new WebViewClient());
		webview_dialog_webview.getSettings().setJavaScriptEnabled(true);
		webview_dialog_webview.getSettings().setSupportZoom(true);
		webview_dialog_webview.getSettings().setBuiltInZoomControls(true);
		webview_dialog_webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

		webview_dialog_Back = (Button) findViewById(R.id.webview_dialog_Back);
		webview_dialog_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish returns to whichever screen started this one.
				finish();
			}
		});
	}

}
