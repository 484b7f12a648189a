/*
 * Closes the dialog and finishes the handler's PaymentActivityV2 with result code 2 and no data
 * Intent, so the caller receives null data.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class PaymentExitCode2ListenerV2 implements DialogInterface.OnClickListener {
	final PaymentV2MessageHandler handler;

	PaymentExitCode2ListenerV2(PaymentV2MessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.handler.activity.setResult(2);
		this.handler.activity.finish();
	}
}
