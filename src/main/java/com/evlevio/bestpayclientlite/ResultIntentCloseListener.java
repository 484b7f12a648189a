/*
 * OK button of the product-number mismatch alert in PaymentMessageHandler case 1002; it finishes
 * the payment activity with result code 5 and an empty Intent.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class ResultIntentCloseListener implements DialogInterface.OnClickListener {

	final PaymentMessageHandler handler;

	ResultIntentCloseListener(PaymentMessageHandler handler) {

		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		final Intent resultIntent = new Intent();
		handler.activity.setResult(5, resultIntent);
		handler.activity.finish();
	}
}
