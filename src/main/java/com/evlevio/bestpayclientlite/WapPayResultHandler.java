package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.evlevio.bestpayclientlite.impl.ActivityHandler;

/**
 * Turns the WAP payment result message into the confirm page's activity result and closes the page
 * once payment has succeeded.
 */
final class WapPayResultHandler extends ActivityHandler {

	final WapPayConfirmActivity activity;

	WapPayResultHandler(WapPayConfirmActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissCurrentDialog();
		switch (msg.what) {
			case 1012:
				Bundle data = msg.getData();
				String errorCode = data.getString("ERRORCODE");

				// Success sets result code 0 and latches pendingFlag; any other code sets result
				// code 2.
				if ("000000".equals(errorCode)) {
					Intent intent = new Intent().putExtras(msg.getData());
					activity.setResult(0, intent);
					activity.pendingFlag = true;
				} else {
					Intent intent = new Intent().putExtras(msg.getData());
					activity.setResult(2, intent);
					// After an earlier success a later failure only overwrites the result, with no
					// error dialog.
					if (!activity.pendingFlag) {
						activity.showError(msg.getData());
					}
				}

				// The page closes only once pendingFlag is set, so after a failure it stays open
				// behind the error dialog.
				if (activity.pendingFlag) {
					activity.finish();
				}
				break;
		}

	}

}
