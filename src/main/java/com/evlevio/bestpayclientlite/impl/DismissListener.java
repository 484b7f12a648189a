package com.evlevio.bestpayclientlite.impl;

import android.content.DialogInterface;

/**
 * Only dismisses the alert; the activity stays open.
 */
final class DismissListener implements DialogInterface.OnClickListener {
	/**
	 * The button index is ignored, so any button only dismisses.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
