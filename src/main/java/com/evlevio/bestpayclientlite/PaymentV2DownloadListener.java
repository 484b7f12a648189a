/*
 * The same download step for PaymentActivityV2: it closes the dialog and asks the system, through
 * an ACTION_VIEW intent, to open the fixed download address in another app.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PaymentV2DownloadListener
  implements DialogInterface.OnClickListener
{
  final PaymentActivityV2 activity;

  PaymentV2DownloadListener(PaymentActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Uri uri = Uri.parse("https://downloads.example/download/app_android.apk");
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    activity.startActivity(intent);
  }
}
