package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.calnolor.activity.R;
import com.evlevio.bestpayclientlite.service.ActivityRouter;

/**
 * Dialog button handler that closes the dialog, shows a progress message, and then asks the router
 * to query the balance again for the parent's activity.
 */
final class HostDismissRetryListener implements DialogInterface.OnClickListener {
	final PaymentResultHandler parent;

	HostDismissRetryListener(PaymentResultHandler h) {
		parent = h;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.activity.showWaitDialog(parent.activity.getString(R.string.dialog_dismiss));
		ActivityRouter.requestBalance(parent.activity);
	}
}
