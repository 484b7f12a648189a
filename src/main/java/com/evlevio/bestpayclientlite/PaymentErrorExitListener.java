package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentErrorExitListener
  implements DialogInterface.OnClickListener
{
  final PaymentV2MessageHandler activity;

  PaymentErrorExitListener(PaymentV2MessageHandler handler)
  {
    this.activity = handler;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Intent intent = new Intent();
    activity.activity.setResult(2, intent);
    activity.activity.finish();
  }
}
