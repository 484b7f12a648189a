package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.evlevio.bestpayclientlite.service.ActivityRouter;

final class PaymentOptionalUpgradeListener
  implements DialogInterface.OnClickListener
{
  final PaymentV2MessageHandler activity;
  private final String choice;

  PaymentOptionalUpgradeListener(PaymentV2MessageHandler handler, String choice)
  {
    this.activity = handler;
    this.choice = choice;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if ("0".equals(this.choice))
    {
      dialog.dismiss();
      activity.activity.setResult(2);
      activity.activity.finish();
    }
    else
    {
      dialog.dismiss();
      activity.activity.showWaitDialog(activity.activity.getString(2131099714));
      ActivityRouter.requestBalance(activity.activity);
    }
  }
}
