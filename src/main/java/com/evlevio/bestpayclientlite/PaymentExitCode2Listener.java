/*
 * Closes the dialog and finishes PaymentActivity with result code 2; the caller's onActivityResult
 * receives a non-null but empty Intent as its data.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentExitCode2Listener implements DialogInterface.OnClickListener {
	final PaymentActivity activity;

    PaymentExitCode2Listener(PaymentActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
      dialog.dismiss();
      Intent intent = new Intent();
      this.activity.setResult(2, intent);
      this.activity.finish();
    }
}
