/*
 * Keeps PayActivityImpl.submitEnabled equal to the agreement box's checked state on every change:
 * true when checked, false when unchecked.
 */
package com.evlevio.bestpayclientlite.impl;

import android.widget.CompoundButton;

/**
 * 控制是否可提交的勾选框的点击事件
 */
final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PayActivityImpl activity;
	
	AgreementCheckListener(PayActivityImpl activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.submitEnabled = true;
		} else {
			activity.submitEnabled = false;
		}
	}
}
