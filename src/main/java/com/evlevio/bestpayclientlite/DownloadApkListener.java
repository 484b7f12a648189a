/*
 * Closes the dialog and hands a fixed APK download address to whichever app handles ACTION_VIEW
 * for it, such as a browser. The payment activity itself stays open.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DownloadApkListener implements DialogInterface.OnClickListener {

	final PaymentActivity_20120301 activity;

	DownloadApkListener(PaymentActivity_20120301 activity) {

		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		final Uri uri = Uri.parse("https://files.example/download/client_android.apk");
		final Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}
}
