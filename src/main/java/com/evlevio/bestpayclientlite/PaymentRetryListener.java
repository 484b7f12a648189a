package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.evlevio.bestpayclientlite.service.ActivityRouter;

final class PaymentRetryListener implements DialogInterface.OnClickListener {
	final PaymentV2MessageHandler activity;

	PaymentRetryListener(PaymentV2MessageHandler handler) {
		this.activity = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.activity.showWaitDialog(this.activity.activity
				.getString(2131099714));
		ActivityRouter.requestBalance(this.activity.activity);
	}
}
