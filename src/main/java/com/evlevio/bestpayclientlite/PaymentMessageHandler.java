/*
 * Runs the account check for PaymentActivity_20120301 after ActivityHandler has handled each
 * message, routing most follow-up requests through ActivityRouter. Message 1022 sends request 1007
 * once. Case 1023 stores the session fields from the account response and either shows an upgrade
 * prompt or asks for the balance. Case 1002 records balance and credit, then compares the
 * account's product number with the order's. Message 1009 with arg1 8 re-checks login state. On
 * errors, dialogs appear whose listeners retry the step or finish the activity with result code 2,
 * 5 or msg.arg1.
 */
package com.evlevio.bestpayclientlite;

import android.os.Bundle;
import android.os.Message;

import com.evlevio.bestpayclientlite.impl.ActivityHandler;
import com.evlevio.bestpayclientlite.service.ActivityRouter;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.calnolor.activity.R;

import java.util.HashMap;

final class PaymentMessageHandler extends ActivityHandler {

	final PaymentActivity_20120301 activity;

	PaymentMessageHandler(PaymentActivity_20120301 activity) {

		super(activity);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		super.handleMessage(msg);

		switch (msg.what) {

		// This is the same once-only guard as in the old-login handler: requestSent stops a second
		// 1007 request.
		case 1022:
			if (activity.requestSent) {
				return;
			}

			HashMap<String, Object> orderParams = new HashMap<String, Object>();
			orderParams.put("order", activity.order);
			RequestDispatcher.enqueue(new ServiceRequest(1007, activity, orderParams));
			activity.requestSent = true;

			return;

		case 1020:

			// The pay-status request is delegated to ActivityRouter instead of being enqueued
			// here.
			if (activity.needsRouting) {
				ActivityRouter.requestPayStatus(activity);
			}
			return;

		case 1002:

			Bundle response = msg.getData();

			activity.dismissCurrentDialog();

			final String errorCode = response.getString("ERRORCODE");
			if ("000000".equals(errorCode)) {

				activity.orderInfo.setVersion(AppUtil.parseIntOrZero(response.getString("BALANCE")));
				activity.orderInfo.setCredit(AppUtil.parseIntOrZero(response.getString("CREDIT")));
				activity.balanceLoaded = true;

			} else if ("008102".equals(errorCode)) {

				// 008102 and codes 090001 to 090004 build identical dialogs: retry asks for the
				// balance again, and cancel finishes the activity with result 2.
				activity.showConfirm(activity.getString(2131099700) + msg.getData().getString("ERRORMSG"), activity.getString(R.color.result_view), activity.getString(R.color.result_minor_text), activity.getString(R.color.result_points), new RetryDialogListener(this), new ReturnCancelListener(this));
				activity.balanceLoaded = false;

			} else if ("090001".equals(errorCode) || "090002".equals(errorCode) || "090003".equals(errorCode) || "090004".equals(errorCode)) {

				activity.showConfirm(activity.getString(2131099700) + msg.getData().getString("ERRORMSG"), activity.getString(R.color.result_view), activity.getString(R.color.result_minor_text), activity.getString(R.color.result_points), new RetryDialogListener(this), new ReturnCancelListener(this));

				activity.balanceLoaded = false;

			} else {

				activity.showError(msg.getData());
				activity.balanceLoaded = false;
			}

			// the logged-in account must match the order's product number
			if (!activity.order.getProductNo().equals(activity.orderInfo.getSupplyOrgCode2())) {
				// This check runs after every ERRORCODE branch, so it can fire in addition to an
				// error dialog shown above. OK finishes the activity with result 5.
				activity.showAlert(activity.getString(R.color.sbc_snippet_text), new ResultIntentCloseListener(this));
			}

			return;

		// On success this stores the six session fields on orderInfo and appVar, then shows an
		// upgrade prompt or continues to the balance query.
		case 1023:

			final Bundle imsiResponse = msg.getData();

			final String imsiErrorCode = imsiResponse.getString("ERRORCODE");
			if ("000000".equals(imsiErrorCode)) {

				activity.orderInfo.setSupplyOrgCode2(imsiResponse.getString("PRODUCTNO"));
				activity.orderInfo.setSupplyOrgCode4(imsiResponse.getString("LOCATION"));
				activity.orderInfo.setTxnAmount(imsiResponse.getString("KEYMOD"));
				activity.orderInfo.setPartnerOrderId(imsiResponse.getString("KID"));
				activity.orderInfo.setOrderId(imsiResponse.getString("PUBLICEKEY"));
				activity.orderInfo.setProductNo(imsiResponse.getString("SESSIONKEY"));
				activity.appVar.setProductNo(imsiResponse.getString("PRODUCTNO"));
				activity.appVar.setLocation(imsiResponse.getString("LOCATION"));
				activity.appVar.setKeyMod(imsiResponse.getString("KEYMOD"));
				activity.appVar.setKid(imsiResponse.getString("KID"));
				activity.appVar.setPublicKey(imsiResponse.getString("PUBLICEKEY"));
				activity.appVar.setSessionKey(imsiResponse.getString("SESSIONKEY"));

				String content = activity.getString(2131099677);

				boolean update = AppUtil.isUpdateRequired(activity, imsiResponse.getString("VERSION"));
				// a forced upgrade can never be skipped
				if ("1".equals(imsiResponse.getString("FORCEUPGRADE"))) {
					// ISOPTIONAL 0 also switches the prompt text below and makes
					// UpgradeChoiceListener finish the activity with result 2.
					imsiResponse.putString("ISOPTIONAL", "0");
					update = true;
				}

				// Progress stays visible when no update is needed, because the balance
				// query continues the flow.
				if (update) {

					activity.dismissCurrentDialog();

					String isOptional = imsiResponse.getString("ISOPTIONAL");
					if ("0".equals(isOptional)) {
						content = activity.getString(2131099678);
					}

					String url = imsiResponse.getString("URL");

					activity.showConfirm(content, "提示", activity.getString(2131099679), activity.getString(R.color.result_points), new UpgradeDownloadListener(this, url), new UpgradeChoiceListener(this, isOptional));

				} else {

					ActivityRouter.requestBalance(activity);
				}
			} else if ("090001".equals(imsiErrorCode) || "090002".equals(imsiErrorCode) || "090003".equals(imsiErrorCode) || "090004".equals(imsiErrorCode)) {

				activity.dismissCurrentDialog();
				// Retry here re-checks login state through ReloadBalanceListener, unlike the
				// balance retry in case 1002.
				activity.showConfirm(activity.getString(2131099715) + msg.getData().getString("ERRORMSG"), activity.getString(R.color.result_view), activity.getString(R.color.result_minor_text), activity.getString(R.color.result_points), new ReloadBalanceListener(this), new ReturnFailureListener(this));
				activity.balanceLoaded = false;

			} else {

				// For example, ERRORMSG "fail" with ERRORCODE "123" shows "fail(123)", and OK
				// finishes the activity with result 2.
				activity.showAlert(msg.getData().getString("ERRORMSG") + "(" + msg.getData().getString("ERRORCODE") + ")", new ReturnCancelIntentListener(this));

			}

			return;

		case 1009:

			final int resultCode = msg.arg1;

			// arg1 8 re-checks login state. Other values are shown and returned: arg1 4 with
			// message "m" shows "4m" and finishes the activity with result 4.
			if (msg.arg1 == 0x08) {
				ActivityRouter.requestLoginState(activity);
				return;
			}

			activity.dismissCurrentDialog();

			Bundle data = msg.getData();
			String dataString = data.getString("message");

			activity.showAlert(String.valueOf(msg.arg1) + dataString, new ReturnResultCodeListener(this, resultCode));

			return;

		default:
			return;
		}
	}

}
