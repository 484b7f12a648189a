/*
 * Download button of PaymentMessageHandler's upgrade prompt: it closes the prompt and passes the
 * response's URL to openUpgradeUrl. The activity is not finished here.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class UpgradeDownloadListener implements DialogInterface.OnClickListener {

	final PaymentMessageHandler handler;
	private final String url;

	UpgradeDownloadListener(PaymentMessageHandler handler, String url) {

		this.handler = handler;
		this.url = url;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		handler.activity.openUpgradeUrl(url);
	}
}
