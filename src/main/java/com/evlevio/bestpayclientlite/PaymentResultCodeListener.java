package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentResultCodeListener
  implements DialogInterface.OnClickListener
{
  final PaymentV2MessageHandler activity;
  private final int resultCode;

  PaymentResultCodeListener(PaymentV2MessageHandler handler, int resultCode)
  {
    this.activity = handler;
    this.resultCode = resultCode;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Intent intent = new Intent();
    activity.activity.setResult(resultCode, intent);
    activity.activity.finish();
  }
}
