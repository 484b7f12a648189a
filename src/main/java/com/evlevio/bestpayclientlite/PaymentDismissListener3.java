/*
 * Dialog button handler that dismisses the dialog and finishes the PaymentActivity it holds
 * directly, with result code 2 and an empty Intent as data.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentDismissListener3 implements DialogInterface.OnClickListener {
	final PaymentActivity activity;

	PaymentDismissListener3(PaymentActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setResult(2, new Intent());
		activity.finish();
	}
}
