/*
 * Dialog button handler that dismisses the dialog and finishes the handler's activity, reporting
 * the result code given to the constructor along with an empty Intent as data.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class HostDismissResultCodeListener implements DialogInterface.OnClickListener {
	final PaymentResultHandler parent;

	/**
	 * Fixed when the listener is built, so one class serves buttons that close with different
	 * codes.
	 */
	private final int resultCode;

	HostDismissResultCodeListener(PaymentResultHandler h, int i) {
		parent = h;
		resultCode = i;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.activity.setResult(resultCode, new Intent());
		parent.activity.finish();
	}
}
