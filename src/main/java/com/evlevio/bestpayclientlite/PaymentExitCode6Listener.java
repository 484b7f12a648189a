/*
 * Closes the dialog and finishes PaymentActivity with result code 6, passing an empty Intent so
 * the caller gets non-null data without extras.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentExitCode6Listener
  implements DialogInterface.OnClickListener
{
  final PaymentActivity activity;

  PaymentExitCode6Listener(PaymentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Intent intent = new Intent();
    activity.setResult(6, intent);
    activity.finish();
  }
}
