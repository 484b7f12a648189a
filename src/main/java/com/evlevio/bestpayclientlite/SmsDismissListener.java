/*
 * Dialog button listener that dismisses its dialog and does nothing else with the SmsLoginActivity
 * it holds.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class SmsDismissListener implements DialogInterface.OnClickListener {

	final SmsLoginActivity activity;

	SmsDismissListener(SmsLoginActivity smsLoginActivity) {
		this.activity = smsLoginActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
