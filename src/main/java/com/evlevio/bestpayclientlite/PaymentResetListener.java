/*
 * Starts the service task for the activity's upgradeUrl, closes both the activity's current dialog
 * and this one, and resets the shared balance in ApplicationVar to zero.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.evlevio.bestpayclientlite.util.ApplicationVar;

final class PaymentResetListener
  implements DialogInterface.OnClickListener
{
  final PaymentActivity activity;

  PaymentResetListener(PaymentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    activity.startServiceTask(activity.upgradeUrl);
    activity.dismissCurrentDialog();
    dialog.dismiss();
    ((ApplicationVar)activity.getApplication()).setBalance(0);
  }
}
