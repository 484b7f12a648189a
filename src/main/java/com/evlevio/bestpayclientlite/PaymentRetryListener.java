/*
 * Retry button for a failed balance reply in PaymentV2MessageHandler: it closes the dialog, shows
 * a wait message and requests the balance again through ActivityRouter.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.evlevio.bestpayclientlite.service.ActivityRouter;

final class PaymentRetryListener implements DialogInterface.OnClickListener {
	final PaymentV2MessageHandler handler;

	PaymentRetryListener(PaymentV2MessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.handler.activity.showWaitDialog(this.handler.activity
				.getString(2131099714));
		ActivityRouter.requestBalance(this.handler.activity);
	}
}
