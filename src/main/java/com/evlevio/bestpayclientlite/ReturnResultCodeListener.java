/*
 * OK button of PaymentMessageHandler's 1009 alert: it finishes the activity with the stored code,
 * msg.arg1, and an empty Intent. arg1 8 never reaches this listener, because that case re-checks
 * login instead.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class ReturnResultCodeListener implements DialogInterface.OnClickListener {

	final PaymentMessageHandler handler;
	private final int resultCode;

	ReturnResultCodeListener(PaymentMessageHandler handler, int resultCode) {

		this.handler = handler;
		this.resultCode = resultCode;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		final Intent mIntent = new Intent();
		handler.activity.setResult(resultCode, mIntent);
		handler.activity.finish();
	}

}
