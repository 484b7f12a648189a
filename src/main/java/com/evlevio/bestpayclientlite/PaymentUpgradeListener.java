/*
 * Confirm button of the upgrade prompt: it closes the dialog and passes the URL taken from the
 * 1023 reply to PaymentActivityV2.downloadUpgrade.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class PaymentUpgradeListener
  implements DialogInterface.OnClickListener
{
  final PaymentV2MessageHandler handler;
  private final String url;

  PaymentUpgradeListener(PaymentV2MessageHandler handler, String url)
  {
    this.handler = handler;
    this.url = url;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    handler.activity.downloadUpgrade(url);
  }
}
