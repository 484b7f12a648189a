package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class PaymentDismissListener
  implements DialogInterface.OnClickListener
{
  final PaymentActivity activity;

  PaymentDismissListener(PaymentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
