/*
 * Dialog button listener that dismisses the dialog and then finishes the handler's
 * PointPayActivity without setting a result.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class PointPayExitListener implements DialogInterface.OnClickListener {

	final PointPayHandler handler;
	
	PointPayExitListener(PointPayHandler pointPayHandler) {
		this.handler = pointPayHandler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.activity.finish();
	}
}
