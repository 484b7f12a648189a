package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * After a failed code login: removes dialog 3 and goes back from the code panel to the phone
 * panel, as the back key does, so a new code can be requested.
 */
final class ResendDialogListener implements DialogInterface.OnClickListener {

	final TelecomLogin login;

	ResendDialogListener(TelecomLogin telecomLogin) {
		this.login = telecomLogin;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Removed rather than dismissed, so the next showDialog(3) builds it anew with the new
		// message.
		login.removeDialog(3);
		// A synthetic back press reuses the screen's own panel switch instead of repeating it
		// here.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
