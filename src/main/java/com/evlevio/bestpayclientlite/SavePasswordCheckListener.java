/*
 * Keeps the login screen's remember flag in step with a check box, both in memory and in the
 * "isC_Sava" preference.
 */
package com.evlevio.bestpayclientlite;

import android.widget.CompoundButton;

final class SavePasswordCheckListener implements CompoundButton.OnCheckedChangeListener {

	final TelecomLogin login;

	SavePasswordCheckListener(TelecomLogin telecomLogin) {
		this.login = telecomLogin;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean flag) {
		// The preference is written along with the in-memory flag.
		login.prefsEditor.putBoolean("isC_Sava", flag);
		login.rememberFlag = flag;
		// commit also writes any other pending edits on the shared prefsEditor.
		login.prefsEditor.commit();
	}
}
