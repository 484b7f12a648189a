/*
 * Dialog button listener that removes RegisterActivity's dialog 2, so a later showDialog(2)
 * creates it afresh.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class RegisterDismissListener implements DialogInterface.OnClickListener {

	final RegisterActivity activity;

	RegisterDismissListener(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(2);
	}
}
