/*
 * On click, opens the region picker's dialog, but only when the activity's picker already holds
 * one; otherwise the click does nothing.
 */
package com.evlevio.bestpayclientlite;

import android.view.View;

/**
 * 显示省市选择对话框
 *
 */
final class CancelTaskClickListener implements
		android.view.View.OnClickListener {

	final RegisterActivity activity;
	
	CancelTaskClickListener(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}



	public void onClick(View view) {
		if (activity.regionPicker.dialog != null) {
			activity.regionPicker.showDialog();
		}
	}
}
