/*
 * Cancel-style handler: it dismisses the dialog, then finishes PaymentActivity_20120301 with
 * result code 2 and an empty Intent. setResult runs before finish so the code reaches the caller.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class FinishWithResult2Listener implements DialogInterface.OnClickListener {

	final PaymentActivity_20120301 activity;

	FinishWithResult2Listener(PaymentActivity_20120301 activity) {

		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		final Intent mIntent = new Intent();
		activity.setResult(2, mIntent);
		activity.finish();
	}

}
