/*
 * OK button of PaymentMessageHandler's generic 1023 error alert; it finishes the payment activity
 * with result code 2 and an empty Intent rather than none.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class ReturnCancelIntentListener implements DialogInterface.OnClickListener {

	final PaymentMessageHandler handler;

	ReturnCancelIntentListener(PaymentMessageHandler handler) {

		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		final Intent mIntent = new Intent();
		handler.activity.setResult(2, mIntent);
		handler.activity.finish();
	}

}
