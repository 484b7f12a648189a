/*
 * Forwards a click to the static RegisterActivity.requestAuthCode with the activity given at
 * construction, where all the confirm work happens.
 */
package com.evlevio.bestpayclientlite;

import android.view.View;

/**
 * 开户确认回调方法
 *
 */
final class ConfirmClickListener implements android.view.View.OnClickListener {
 
	final RegisterActivity activity;
	
	ConfirmClickListener(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}


	
	public void onClick(View v) {
		RegisterActivity.requestAuthCode(activity);
	}
}
