/*
 * Close button for OldLoginMessageHandler's balance-error retry dialog: it dismisses the dialog,
 * then finishes the handler's activity with result code 2 and no Intent.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class CloseAfterRetryListener implements DialogInterface.OnClickListener {

	final OldLoginMessageHandler handler;

	CloseAfterRetryListener(OldLoginMessageHandler handler) {

		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		handler.activity.setResult(2);
		handler.activity.finish();
	}
}
