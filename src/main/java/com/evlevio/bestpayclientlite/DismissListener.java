/*
 * Stateless click listener that ignores both arguments and sets no result on any activity.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog.
 */
final class DismissListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}

}
