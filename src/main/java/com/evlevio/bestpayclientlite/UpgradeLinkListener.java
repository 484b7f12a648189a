/*
 * OldLoginMessageHandler's counterpart of UpgradeDownloadListener: it closes the upgrade prompt
 * and opens the URL taken from the 1007 response.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class UpgradeLinkListener implements DialogInterface.OnClickListener {

	final OldLoginMessageHandler handler;
	private final String url;

	UpgradeLinkListener(OldLoginMessageHandler handler, String url) {

		this.handler = handler;
		this.url = url;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		handler.activity.openUpgradeUrl(url);
	}

}
