/*
 * OK button of OldLoginMessageHandler's 1009 alert: it closes the dialog and finishes the activity
 * with the stored code, msg.arg1, plus an empty Intent. For example, arg1 3 yields result 3.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class ResultCodeIntentListener implements DialogInterface.OnClickListener {

	final OldLoginMessageHandler handler;
	private final int resultCode;

	ResultCodeIntentListener(OldLoginMessageHandler handler, int resultCode) {

		this.handler = handler;
		this.resultCode = resultCode;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		final Intent mIntent = new Intent();
		handler.activity.setResult(resultCode, mIntent);
		handler.activity.finish();
	}
}
