/*
 * Cancel button of PaymentMessageHandler's balance retry dialog; it finishes the activity with
 * result code 2 and passes no data Intent.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class ReturnCancelListener implements DialogInterface.OnClickListener {

	final PaymentMessageHandler handler;

	ReturnCancelListener(PaymentMessageHandler handler) {

		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		handler.activity.setResult(2);
		handler.activity.finish();
	}
}
