package com.evlevio.bestpayclientlite;

import android.view.View;

/**
 * 下一步回调方法
 *
 */
final class NextClickListener implements android.view.View.OnClickListener {

	final RegisterActivity activity;
	
	NextClickListener(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}


	
	public void onClick(View v) {
		// Only forwards the click. Step logic lives in RegisterActivity.submitRegistration.
		RegisterActivity.submitRegistration(activity);
	}
}
