/*
 * Dialog button listener that dismisses its dialog, then finishes SmsLoginActivity with result
 * code 3 and an empty Intent.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class SmsLoginSuccessListener implements DialogInterface.OnClickListener {

	final SmsLoginActivity activity;
	
	SmsLoginSuccessListener(SmsLoginActivity smsLoginActivity) {
		this.activity = smsLoginActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setResult(3, new Intent());
		activity.finish();
	}
}
