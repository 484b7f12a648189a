/*
 * Dialog button listener that only dismisses the dialog it is attached to.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
