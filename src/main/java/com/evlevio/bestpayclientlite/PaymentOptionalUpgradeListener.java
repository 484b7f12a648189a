/*
 * Negative button of the upgrade prompt built by PaymentV2MessageHandler; what it does depends on
 * the ISOPTIONAL value passed in as choice.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.evlevio.bestpayclientlite.service.ActivityRouter;

final class PaymentOptionalUpgradeListener
  implements DialogInterface.OnClickListener
{
  final PaymentV2MessageHandler handler;
  private final String choice;

  PaymentOptionalUpgradeListener(PaymentV2MessageHandler handler, String choice)
  {
    this.handler = handler;
    this.choice = choice;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Choice "0" marks a mandatory upgrade, so declining exits with result 2; any other value,
    // null included, shows a wait message and goes on to request the balance.
    if ("0".equals(this.choice))
    {
      dialog.dismiss();
      handler.activity.setResult(2);
      handler.activity.finish();
    }
    else
    {
      dialog.dismiss();
      handler.activity.showWaitDialog(handler.activity.getString(2131099714));
      ActivityRouter.requestBalance(handler.activity);
    }
  }
}
