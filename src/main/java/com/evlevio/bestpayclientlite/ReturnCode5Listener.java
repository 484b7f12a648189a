/*
 * OK button of the product-number mismatch alert in OldLoginMessageHandler case 1001; it finishes
 * the activity with result 5, the same code as a failed login.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class ReturnCode5Listener implements DialogInterface.OnClickListener {

	final OldLoginMessageHandler handler;

	ReturnCode5Listener(OldLoginMessageHandler handler) {

		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		handler.activity.setResult(5);
		handler.activity.finish();
	}

}
