/*
 * Closes the registration screen on click by finishing the RegisterActivity passed in at
 * construction.
 */
package com.evlevio.bestpayclientlite;

import android.view.View;

/**
 * 返回回调方法
 *
 */
final class BackClickListener implements android.view.View.OnClickListener {

	final RegisterActivity activity;
	
	BackClickListener(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}


	
	public void onClick(View view) {
		activity.finish();
	}
}
