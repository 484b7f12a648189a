package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class PaymentV2DismissListener
  implements DialogInterface.OnClickListener
{
  final PaymentActivityV2 activity;

  PaymentV2DismissListener(PaymentActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
