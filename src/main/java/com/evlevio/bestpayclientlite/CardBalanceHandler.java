package com.evlevio.bestpayclientlite;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evlevio.bestpayclientlite.util.AppUtil;

/**
 * The card screen's handler: shows the card's balance (answer 1003 to request 1009) and hands every
 * other message to the page's own handler.
 */
final class CardBalanceHandler extends Handler {

	final BestCardPayActivity activity;

	final Handler pageHandler;

	CardBalanceHandler(BestCardPayActivity activity, Handler pageHandler) {
		this.activity = activity;
		this.pageHandler = pageHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1003) {
			// The message is called directly rather than resent, so the page handler sees it at
			// once on this thread.
			pageHandler.handleMessage(msg);
			return;
		}
		activity.dismissCurrentDialog();
		Bundle data = msg.getData();
		// "000000" is the gateway's success code; any other code goes to showError.
		if ("000000".equals(data.getString("ERRORCODE"))) {
			// BALANCE arrives in cents and is shown in yuan.
			activity.availableView.setText(AppUtil.centsToYuan(data.getString("BALANCE")) + "元");
		} else {
			activity.showError(data);
		}
	}
}
