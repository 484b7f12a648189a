package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.evlevio.bestpayclientlite.service.ActivityRouter;

/**
 * Dialog button handler that closes the dialog, shows a progress message, and then asks the router
 * to start payment for the parent's activity.
 */
final class HostDismissPayListener implements DialogInterface.OnClickListener {
	final PaymentResultHandler parent;
	HostDismissPayListener(PaymentResultHandler h) {
		parent =h;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.activity.showProgress(parent.activity.getString(R.string.pay_dismiss));
		ActivityRouter.startPayment(parent.activity);
	}
}
