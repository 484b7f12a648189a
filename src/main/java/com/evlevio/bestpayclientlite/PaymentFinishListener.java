/*
 * On a button press it finishes PaymentActivity and then removes the managed dialog
 * ERROR_DIALOG_ID, so the activity no longer keeps that dialog's state.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class PaymentFinishListener
  implements DialogInterface.OnClickListener
{
  final PaymentActivity activity;

  PaymentFinishListener(PaymentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    activity.finish();
    activity.removeDialog(activity.ERROR_DIALOG_ID);
  }
}
