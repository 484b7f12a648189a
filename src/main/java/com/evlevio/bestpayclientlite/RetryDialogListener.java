/*
 * Retry button used by PaymentMessageHandler for balance errors 008102 and 090001 to 090004: it
 * closes the dialog, shows a toast, then asks ActivityRouter for the balance again.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.evlevio.bestpayclientlite.service.ActivityRouter;

final class RetryDialogListener implements DialogInterface.OnClickListener {

	final PaymentMessageHandler handler;

	RetryDialogListener(PaymentMessageHandler handler) {

		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		handler.activity.showToast(handler.activity.getString(2131099714));

		ActivityRouter.requestBalance(handler.activity);
	}
}
