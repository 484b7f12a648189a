/*
 * Finishes the handler's PaymentActivityV2 with the result code it was built with; for message
 * 1009 that is msg.arg1, so the number shown in the alert text is the code the caller gets.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentResultCodeListener
  implements DialogInterface.OnClickListener
{
  final PaymentV2MessageHandler handler;
  private final int resultCode;

  PaymentResultCodeListener(PaymentV2MessageHandler handler, int resultCode)
  {
    this.handler = handler;
    this.resultCode = resultCode;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Intent intent = new Intent();
    handler.activity.setResult(resultCode, intent);
    handler.activity.finish();
  }
}
