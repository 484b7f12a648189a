/*
 * Closes the dialog and passes the fixed download address to the system as an ACTION_VIEW intent,
 * so another app opens it while PaymentActivity stays in place.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PaymentDownloadListener implements DialogInterface.OnClickListener {
	final PaymentActivity activity;

    PaymentDownloadListener(PaymentActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
      dialog.dismiss();
      Uri uri = Uri.parse("https://downloads.example/download/app_android.apk");
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      this.activity.startActivity(intent);
    }
}
