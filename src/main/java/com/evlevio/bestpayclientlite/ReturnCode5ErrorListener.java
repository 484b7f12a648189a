/*
 * OK button of the failed-login alert in OldLoginMessageHandler case 1001; it finishes the
 * activity with result 5 and no data Intent.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class ReturnCode5ErrorListener implements DialogInterface.OnClickListener {

	final OldLoginMessageHandler handler;

	ReturnCode5ErrorListener(OldLoginMessageHandler handler) {

		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		handler.activity.setResult(5);
		handler.activity.finish();
	}

}
