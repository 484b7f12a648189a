/*
 * Closes the dialog and finishes PaymentActivity with result code 3, passing an empty Intent so
 * the caller gets non-null data without extras.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentExitCode3Listener
  implements DialogInterface.OnClickListener
{
  final PaymentActivity activity;

  PaymentExitCode3Listener(PaymentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Intent intent = new Intent();
    activity.setResult(3, intent);
    activity.finish();
  }
}
