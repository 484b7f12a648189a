/*
 * Dialog listener that dismisses the dialog, then finishes PaymentActivity_bk_oldlogin with result
 * code 2 and an empty Intent.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 退出确认回调
 *
 */
final class OldLoginExitListener implements DialogInterface.OnClickListener {

	final PaymentActivity_bk_oldlogin activity;
	
	OldLoginExitListener(PaymentActivity_bk_oldlogin paymentActivity_bk_oldlogin) {
		this.activity = paymentActivity_bk_oldlogin;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setResult(2, new Intent());
		activity.finish();
	}
}
