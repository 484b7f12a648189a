package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.evlevio.bestpayclientlite.service.ActivityRouter;

final class PaymentBalanceRetryListener
  implements DialogInterface.OnClickListener
{
  final PaymentV2MessageHandler activity;

  PaymentBalanceRetryListener(PaymentV2MessageHandler handler)
  {
    this.activity = handler;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    activity.activity.showWaitDialog(activity.activity.getString(2131099993));
    ActivityRouter.requestLoginState(activity.activity);
  }
}
