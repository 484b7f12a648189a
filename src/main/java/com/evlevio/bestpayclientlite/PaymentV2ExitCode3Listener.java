/*
 * Closes the dialog and ends PaymentActivityV2 with result code 3; the empty Intent means the
 * caller's data is non-null but carries no extras.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentV2ExitCode3Listener
  implements DialogInterface.OnClickListener
{
  final PaymentActivityV2 activity;

  PaymentV2ExitCode3Listener(PaymentActivityV2 activity)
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
