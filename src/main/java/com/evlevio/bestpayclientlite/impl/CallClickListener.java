/*
 * Dialog button handler that closes the dialog and dials the fixed tel: number from the handler's
 * pay activity; ACTION_CALL places the call directly, which Android allows only with the
 * CALL_PHONE permission.
 */
package com.evlevio.bestpayclientlite.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallClickListener implements DialogInterface.OnClickListener {
	final PayMessageHandler handler;
	
	CallClickListener(PayMessageHandler handler) {
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(
				Intent.ACTION_CALL,
				Uri.parse("tel:11888")
		);
		handler.payActivity.startActivity(intent);
	}
}
