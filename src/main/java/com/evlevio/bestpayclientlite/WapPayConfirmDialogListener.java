/*
 * Dialog button listener for WapPayConfirmActivity that acts the same whichever button is pressed:
 * it dismisses the dialog, sets the result, then finishes the page.
 */
package com.evlevio.bestpayclientlite;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the payment confirmation page with RESULT_OK.
 */
final class WapPayConfirmDialogListener implements DialogInterface.OnClickListener {

	final WapPayConfirmActivity activity;

	WapPayConfirmDialogListener(WapPayConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
