/*
 * Closes the dialog and finishes PaymentActivityV2 with the result code given at construction;
 * setResult without an Intent means the caller's onActivityResult receives null data.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class PaymentV2ExitWithCodeListener
  implements DialogInterface.OnClickListener
{
  final PaymentActivityV2 activity;
  private final int resultCode;

  PaymentV2ExitWithCodeListener(PaymentActivityV2 activity, int resultCode)
  {
    this.activity = activity;
    this.resultCode = resultCode;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    activity.setResult(resultCode);
    activity.finish();
  }
}
