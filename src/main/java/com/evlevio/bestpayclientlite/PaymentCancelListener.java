/*
 * Button handler on PaymentActivity that either leaves the activity or tries the login again,
 * depending on isOptional.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class PaymentCancelListener implements DialogInterface.OnClickListener {
    final PaymentActivity activity;

    PaymentCancelListener(PaymentActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	this.activity.dismissCurrentDialog();
		// An isOptional of "0" ends the activity; any other value shows a wait message and starts
		// the automatic login.
		if (this.activity.isOptional.equals("0"))
			this.activity.finish();
		else {
			this.activity.showWaitDialog(this.activity
					.getString(2131099993));

			this.activity.autoLogin();
			dialog.dismiss();
		}
    	dialog.dismiss();
    }
}
