/*
 * Second button of OldLoginMessageHandler's upgrade prompt, whose behavior depends on the
 * isOptional value captured at construction.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class UpgradeOptionalListener implements DialogInterface.OnClickListener {

	final OldLoginMessageHandler handler;
	private final String isOptional;

	UpgradeOptionalListener(OldLoginMessageHandler handler, String isOptional) {

		this.handler = handler;
		this.isOptional = isOptional;
	}

	public final void onClick(DialogInterface dialog, int which) {

		// "0", set on forced upgrades, finishes the activity with result 2. Otherwise only the
		// dialog closes, because case 1007 has already enqueued request 1008.
		if ("0".equals(isOptional)) {

			dialog.dismiss();

			handler.activity.setResult(2);
			handler.activity.finish();

		} else {

			dialog.dismiss();
		}
	}
}
