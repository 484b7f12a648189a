/*
 * Closes the dialog and ends PaymentActivity with result code 4; the empty Intent means the
 * caller's data is non-null but carries no extras.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentExitCode4Listener
  implements DialogInterface.OnClickListener
{
  final PaymentActivity activity;

  PaymentExitCode4Listener(PaymentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Intent intent = new Intent();
    activity.setResult(4, intent);
    activity.finish();
  }
}
