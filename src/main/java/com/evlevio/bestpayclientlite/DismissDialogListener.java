package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

/**
 * Only closes the dialog. The activity stays open and no result is set.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

	final PaymentActivity_bk_oldlogin activity;
	DismissDialogListener(PaymentActivity_bk_oldlogin paymentActivity_bk_oldlogin) {
		this.activity = paymentActivity_bk_oldlogin;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
