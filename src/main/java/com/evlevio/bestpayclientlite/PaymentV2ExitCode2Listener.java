/*
 * Closes the dialog and finishes PaymentActivityV2 with result code 2, passing an empty Intent so
 * the caller gets non-null data without extras.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentV2ExitCode2Listener
  implements DialogInterface.OnClickListener
{
  final PaymentActivityV2 activity;

  PaymentV2ExitCode2Listener(PaymentActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Intent intent = new Intent();
    activity.setResult(2, intent);
    activity.finish();
  }
}
