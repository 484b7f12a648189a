/*
 * Click handler for PaymentActivity_bk_oldlogin dialogs that finishes the activity with the result
 * code given at construction, passing no result Intent.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class FinishOldLoginListener implements DialogInterface.OnClickListener {

	final PaymentActivity_bk_oldlogin activity;
	private final int resultCode;

	FinishOldLoginListener(PaymentActivity_bk_oldlogin activity, int resultCode) {

		this.activity = activity;
		this.resultCode = resultCode;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		// setResult comes before finish so that the caller receives this code.
		activity.setResult(resultCode);
		activity.finish();
	}

}
