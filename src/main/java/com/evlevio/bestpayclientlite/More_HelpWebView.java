package com.evlevio.bestpayclientlite;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a page bundled in the assets, named by the WEBVIEW extra (e.g. the account-opening
 * agreement).
 */
public class More_HelpWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		// The extra is a path relative to the assets folder and must be present.
		webView.loadUrl("file:///android_asset/" + getIntent().getExtras().getString("WEBVIEW"));
	}
}
