/*
 * Dialog button handler that dismisses the dialog, then finishes the handler's activity after
 * setting result code 2 with no result Intent.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class HostDismissCloseListener implements DialogInterface.OnClickListener {
	final PaymentResultHandler parent;
	HostDismissCloseListener(PaymentResultHandler h) {
		parent = h;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.activity.setResult(2);
		parent.activity.finish();
	}
}
