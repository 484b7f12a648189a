/*
 * Closes the dialog, then finishes PaymentActivity_20120301 with result code 3 and an empty
 * Intent, so onActivityResult gets an Intent without extras.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class FinishWithCode3Listener implements DialogInterface.OnClickListener {

	final PaymentActivity_20120301 activity;

	FinishWithCode3Listener(PaymentActivity_20120301 activity) {

		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		final Intent mIntent = new Intent();
		activity.setResult(3, mIntent);
		activity.finish();
	}
}
