package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.evlevio.bestpayclientlite.impl.ActivityHandler;

/**
 * Handles the wallet payment result for AliPay (and for the WAP bank screen it extends) and opens the WAP payment confirmation page when a bank URL is
 * returned.
 */
final class AliPayResultHandler extends ActivityHandler {

	final WapBankActivity activity;

	AliPayResultHandler(WapBankActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissCurrentDialog();
		switch (msg.what) {
		case 1006: {
			Bundle wapResultData = msg.getData();
			String resultcode = wapResultData.getString("ERRORCODE");

			// A success without a BANKURL returns quietly, with no page opened and no error shown.
			if ("000000".equals(resultcode)) {
				String bankurl = wapResultData.getString("BANKURL");
				if (bankurl == null || "".equals(wapResultData.get("BANKURL")))
					return;
				Intent intent = new Intent(activity, WapPayConfirmActivity.class);
				// The extras copy the whole result bundle and add the order and type "alipay" ("bank"
				// from the WAP bank screen) for the confirm page.
				Bundle extras = new Bundle(wapResultData);
				extras.putSerializable("order", activity.payInfo);
				extras.putString("type", activity instanceof AliPayActivity ? "alipay" : "bank");
				intent.putExtras(extras);
				// Request code 1 tells this activity's result callback that the reply is from the
				// WAP confirm page.
				activity.startActivityForResult(intent, 1);
			} else {
				activity.showError(msg.getData());
			}
		}
			break;
		}
	}
}
