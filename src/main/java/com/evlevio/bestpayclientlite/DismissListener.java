package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the activity reference is kept but never read.
 */
final class DismissListener implements DialogInterface.OnClickListener {

	final PaymentActivity_20120301 activity;

	DismissListener(PaymentActivity_20120301 activity) {

		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}

}
