/*
 * Exit for an unhandled error code in the 1023 reply: it closes the alert and finishes the
 * handler's PaymentActivityV2 with result code 2 and an empty Intent as data.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentErrorExitListener
  implements DialogInterface.OnClickListener
{
  final PaymentV2MessageHandler handler;

  PaymentErrorExitListener(PaymentV2MessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Intent intent = new Intent();
    handler.activity.setResult(2, intent);
    handler.activity.finish();
  }
}
