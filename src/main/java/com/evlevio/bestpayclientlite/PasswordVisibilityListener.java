/*
 * Switches the activity's password field between masked and plain text whenever the check box
 * changes state.
 */
package com.evlevio.bestpayclientlite;

import android.text.InputType;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final RegisterActivity activity;
	
	PasswordVisibilityListener(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	
	/**
	 * Both forms take the text class, with the password or the visible-password variation.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//选中时隐藏密码，未选中时显示明文
		if (isChecked) {
			// The whole input type is replaced rather than a flag added, so exactly one variation
			// is set at any time.
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			
		} else {
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}
}
