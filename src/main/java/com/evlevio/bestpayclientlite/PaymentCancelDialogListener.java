/*
 * When the dialog is cancelled rather than answered with a button, it closes that dialog and also
 * dismisses the activity's managed SECOND_DIALOG_ID dialog.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class PaymentCancelDialogListener
  implements DialogInterface.OnCancelListener
{
  final PaymentActivity activity;

  PaymentCancelDialogListener(PaymentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    dialog.dismiss();
    activity.dismissDialog(activity.SECOND_DIALOG_ID);
  }
}
