/*
 * Parameterised form of the FinishWithCodeN listeners: it finishes PaymentActivity_20120301 with
 * the code passed to the constructor, but sets no data Intent.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class FinishWithCodeListener implements DialogInterface.OnClickListener {

	final PaymentActivity_20120301 activity;
	private final int resultCode;

	FinishWithCodeListener(PaymentActivity_20120301 activity, int resultCode) {

		this.activity = activity;
		this.resultCode = resultCode;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		activity.setResult(resultCode);
		activity.finish();
	}

}
