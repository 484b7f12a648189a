/*
 * Second button of PaymentMessageHandler's upgrade prompt. What it does depends on the isOptional
 * value captured when the prompt was built.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.evlevio.bestpayclientlite.service.ActivityRouter;

final class UpgradeChoiceListener implements DialogInterface.OnClickListener {

	final PaymentMessageHandler handler;
	private final String isOptional;

	UpgradeChoiceListener(PaymentMessageHandler handler, String isOptional) {

		this.handler = handler;
		this.isOptional = isOptional;
	}

	public final void onClick(DialogInterface dialog, int which) {

		// "0", which every forced upgrade sets, finishes the activity with result 2. Any other
		// value, including null, skips the upgrade and resumes at the balance query.
		if ("0".equals(isOptional)) {

			dialog.dismiss();

			handler.activity.setResult(2);
			handler.activity.finish();

		} else {

			dialog.dismiss();

			handler.activity.showToast(handler.activity.getString(2131099714));

			ActivityRouter.requestBalance(handler.activity);
		}
	}
}
