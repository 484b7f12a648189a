/*
 * On click, opens More_HelpWebView with the agreement page's file name under the bundle key
 * WEBVIEW, leaving that activity to read the extra.
 */
package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 查看开户协议内容
 *
 */
final class OpenAgreementClickListener implements android.view.View.OnClickListener {

	final RegisterActivity activity;
	
	OpenAgreementClickListener(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	
	public void onClick(View v) {
		Intent intent = new Intent(activity, More_HelpWebView.class);
		Bundle bundle = new Bundle();
		bundle.putString("WEBVIEW", "BIBestpay_openAccountAgree.html");
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
