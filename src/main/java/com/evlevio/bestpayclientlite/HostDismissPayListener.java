package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.calnolor.activity.R;
import com.evlevio.bestpayclientlite.service.ActivityRouter;

/**
 * Dialog button handler that closes the dialog, shows a progress message, and then asks the router
 * to send the client version check again for the parent's activity.
 */
final class HostDismissPayListener implements DialogInterface.OnClickListener {
	final PaymentResultHandler parent;
	HostDismissPayListener(PaymentResultHandler h) {
		parent =h;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.activity.showWaitDialog(parent.activity.getString(R.string.pay_dismiss));
		ActivityRouter.requestClientUpdate(parent.activity);
	}
}
