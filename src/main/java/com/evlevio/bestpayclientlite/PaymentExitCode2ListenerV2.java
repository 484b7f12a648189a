package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class PaymentExitCode2ListenerV2 implements DialogInterface.OnClickListener {
	final PaymentV2MessageHandler activity;

	PaymentExitCode2ListenerV2(PaymentV2MessageHandler handler) {
		this.activity = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.activity.setResult(2);
		this.activity.activity.finish();
	}
}
