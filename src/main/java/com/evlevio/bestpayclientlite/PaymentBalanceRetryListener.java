/*
 * Retry button for a transient failure in the 1023 reply: it closes the dialog, shows a wait
 * message and asks ActivityRouter for the login state again through the handler's
 * PaymentActivityV2.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.evlevio.bestpayclientlite.service.ActivityRouter;

final class PaymentBalanceRetryListener
  implements DialogInterface.OnClickListener
{
  final PaymentV2MessageHandler handler;

  PaymentBalanceRetryListener(PaymentV2MessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    handler.activity.showWaitDialog(handler.activity.getString(2131099993));
    ActivityRouter.requestLoginState(handler.activity);
  }
}
