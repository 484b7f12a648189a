package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class PaymentDismissListener2
  implements DialogInterface.OnClickListener
{
  final PaymentActivity activity;

  PaymentDismissListener2(PaymentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
