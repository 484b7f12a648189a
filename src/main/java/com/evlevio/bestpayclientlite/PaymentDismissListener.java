/*
 * Closes the dialog on a button press and does nothing else.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class PaymentDismissListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
