package com.evlevio.bestpayclientlite;

import android.view.View;

/**
 * Logs in again with the saved token of the greeting panel.
 */
final class ReloginClickListener implements View.OnClickListener {

	/**
	 * The screen whose saved token is reused; it is held for every later click.
	 */
	final TelecomLogin login;

	ReloginClickListener(TelecomLogin telecomLogin) {
		this.login = telecomLogin;
	}

	@Override
	public final void onClick(View view) {
		// Each click starts a check of its own; this listener keeps no state between clicks.
		login.startSessionCheck();
	}
}
