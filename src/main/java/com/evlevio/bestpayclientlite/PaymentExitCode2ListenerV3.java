package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class PaymentExitCode2ListenerV3
  implements DialogInterface.OnClickListener
{
  final PaymentV2MessageHandler activity;

  PaymentExitCode2ListenerV3(PaymentV2MessageHandler handler)
  {
    this.activity = handler;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    activity.activity.setResult(2);
    activity.activity.finish();
  }
}
