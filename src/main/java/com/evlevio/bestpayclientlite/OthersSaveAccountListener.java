/*
 * Mirrors the save-account check box into the "isSava_Acc" preference and login.saveAccount, and
 * commits on each change. Switching it off also clears the password box and its "isSave_Psw"
 * preference.
 */
package com.evlevio.bestpayclientlite;

import android.widget.CompoundButton;

final class OthersSaveAccountListener implements CompoundButton.OnCheckedChangeListener {

	final OthersLogin login;

	OthersSaveAccountListener(OthersLogin login) {
		this.login = login;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean flag) {
		login.prefsEditor.putBoolean("isSava_Acc", flag);
		login.saveAccount = flag;
		// Not saving the account also turns off saving the password
		if (!flag && login.savePasswordBox.isChecked()) {
			login.savePasswordBox.setChecked(false);
			login.prefsEditor.putBoolean("isSave_Psw", false);
		}
		login.prefsEditor.commit();
	}
}
