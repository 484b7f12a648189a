/*
 * Mirrors the save-password check box into the "isSave_Psw" preference and login.savePassword, and
 * commits on each change. Switching it on also ticks the account box and its "isSava_Acc"
 * preference.
 */
package com.evlevio.bestpayclientlite;

import android.widget.CompoundButton;

final class OthersSavePasswordListener implements CompoundButton.OnCheckedChangeListener {

	final OthersLogin login;

	OthersSavePasswordListener(OthersLogin login) {
		this.login = login;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean flag) {
		login.prefsEditor.putBoolean("isSave_Psw", flag);
		login.savePassword = flag;
		// Saving the password also turns on saving the account
		if (flag && !login.saveAccountBox.isChecked()) {
			login.saveAccountBox.setChecked(true);
			login.prefsEditor.putBoolean("isSava_Acc", true);
		}
		login.prefsEditor.commit();
	}
}
