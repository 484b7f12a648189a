/*
 * Closes the dialog and finishes PaymentActivity with the result code fixed at construction;
 * setResult without an Intent means the caller receives null data.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class PaymentExitWithCodeListener implements DialogInterface.OnClickListener {
	private final int resultCode;
	final PaymentActivity activity;

	PaymentExitWithCodeListener(PaymentActivity activity, int resultCode) {
		this.activity = activity;
		this.resultCode = resultCode;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		this.activity.setResult(this.resultCode);
		this.activity.finish();
	}
}
