package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

/**
 * Removes rather than just dismisses dialog 2, so its message is rebuilt the next time it shows.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	/**
	 * This is the screen whose dialog 2 this button closes.
	 */
	final TelecomLogin login;

	ConfirmDialogListener(TelecomLogin telecomLogin) {
		this.login = telecomLogin;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		login.removeDialog(2);
	}
}
