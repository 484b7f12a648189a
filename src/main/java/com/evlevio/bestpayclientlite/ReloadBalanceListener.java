/*
 * Retry button for PaymentMessageHandler's 1023 error dialog: it closes the dialog, shows a toast
 * from a string resource and asks ActivityRouter to re-check login state.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.evlevio.bestpayclientlite.service.ActivityRouter;

final class ReloadBalanceListener implements DialogInterface.OnClickListener {

	final PaymentMessageHandler handler;

	ReloadBalanceListener(PaymentMessageHandler handler) {

		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		handler.activity.showToast(handler.activity.getString(2131099993));

		ActivityRouter.requestLoginState(handler.activity);
	}

}
