/*
 * Drives PaymentActivityV2 through session setup, the upgrade check, loading the balance and
 * submitting the order by reacting to numbered messages. The 1023 reply stores session fields in
 * appVar, then either prompts for an upgrade or requests the balance. The balance reply (1002)
 * stores balance and credit, sets balanceLoaded and checks the order against the logged-in
 * account. Message 1022 submits the order once, 1009 reports a result code, and 1020 requests the
 * pay status. Dialog buttons use listener classes that hold this handler and either finish the
 * activity with a result code or restart a step.
 */
package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.evlevio.bestpayclientlite.impl.ActivityHandler;
import com.evlevio.bestpayclientlite.service.ActivityRouter;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.calnolor.activity.R;

import java.util.HashMap;

final class PaymentV2MessageHandler extends ActivityHandler {
	final PaymentActivityV2 activity;

	PaymentV2MessageHandler(PaymentActivityV2 activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// showDownload never changes, so the upgrade test below only checks whether flag is true.
		boolean showDownload = true;
		switch (msg.what) {
		default:
			return;

		case 1002:
			Bundle data = msg.getData();
			// Whatever dialog is current, such as the wait message shown by the retry listeners,
			// is closed before any outcome is shown.
			this.activity.dismissCurrentDialog();
			String strErrCode = data
					.getString("ERRORCODE");

			// Success case.
			if ("000000".equals(strErrCode)) {

				// Store balance and credit.
				activity.appVar.setBalance(AppUtil.parseIntOrZero(data.getString("BALANCE")));
				activity.appVar.setCredit(AppUtil.parseIntOrZero(data.getString("CREDIT")));
				
				// Balance received.
				this.activity.balanceLoaded = true;

				// The order must belong to the current account.
				if (!this.activity.order.getProductNo().equals(this.activity.appVar.getProductNo())) {
					// A mismatch between the order's product number and appVar's ends the payment
					// with result code 5 through PaymentExitCode5Listener.
					String mismatchText = this.activity
							.getString(R.color.sbc_snippet_text);

					this.activity.showAlert(mismatchText,
							new PaymentExitCode5Listener(this));
				}

			} else if ("008102".equals(strErrCode)
					|| "090001".equals(strErrCode)
					|| "090002".equals(strErrCode)
					|| "090003".equals(strErrCode)
					|| "090004".equals(strErrCode)) {
				// Transient codes, including 008102, which only this branch checks, offer a retry
				// (another balance request) or an exit with result 2; the text is a fixed prefix
				// string followed by ERRORMSG.
				String strResultMsg = this.activity
						.getString(2131099700)
						+ msg.getData().getString(
								"ERRORMSG");
				String viewText = this.activity.getString(R.color.result_view);
				String minorText = this.activity
						.getString(R.color.result_minor_text);
				String pointsText = this.activity.getString(R.color.result_points);
				PaymentRetryListener retryListener = new PaymentRetryListener(
						this);
				PaymentExitCode2ListenerV2 exitListener = new PaymentExitCode2ListenerV2(
						this);
				this.activity.showConfirm(strResultMsg, viewText, minorText, pointsText,
						retryListener,
						exitListener);
				// balanceLoaded is cleared on both failure paths; only the success path sets it.
				this.activity.balanceLoaded = false;

				// The order must belong to the current account.
				if (!this.activity.order.getProductNo().equals(this.activity.appVar.getProductNo())) {
					// The mismatch check runs for all three outcomes, so this alert can appear on
					// top of the retry prompt or the error display.
					String mismatchText = this.activity
							.getString(R.color.sbc_snippet_text);

					this.activity.showAlert(mismatchText,
							new PaymentExitCode5Listener(this));
				}

			} else {
				this.activity.showError(msg.getData());
				this.activity.balanceLoaded = false;

				// The order must belong to the current account.
				if (!this.activity.order.getProductNo().equals(this.activity.appVar.getProductNo())) {
					String mismatchText = this.activity
							.getString(R.color.sbc_snippet_text);

					this.activity.showAlert(mismatchText,
							new PaymentExitCode5Listener(this));
				}
			}

			break;

		case 1009:
			// arg1 serves both as the result code returned by the alert's button and as the text
			// prefix: arg1 3 with message "failed" shows "3failed" and finishes with result 3.
			int resultCode = msg.arg1;
			// Code 8 shows no alert; it asks ActivityRouter for the login state and leaves the
			// current dialog open.
			if (msg.arg1 == 8) {
				ActivityRouter.requestLoginState(this.activity);
				break;
			}
			this.activity.dismissCurrentDialog();
			String strMsg1 = msg.getData().getString("message");
			String strMsg2 = new StringBuilder(String.valueOf(msg.arg1))
					.append(strMsg1).toString();
			
			PaymentResultCodeListener resultCodeListener = new PaymentResultCodeListener(
					this, resultCode);
			
			this.activity.showAlert(strMsg2, resultCodeListener);
			break;

		case 1023:
			Bundle bundleMsg = msg.getData();
			String errCode = bundleMsg.getString("ERRORCODE");

			if ("000000".equals(errCode)) {
				// Session fields reach the shared appVar before the upgrade decision, so they are
				// stored even when the user is then sent to an upgrade.
				this.activity.appVar.setProductNo(bundleMsg.getString("PRODUCTNO"));
				this.activity.appVar.setLocation(bundleMsg.getString("LOCATION"));
				this.activity.appVar.setKeyMod(bundleMsg.getString("KEYMOD"));
				this.activity.appVar.setKid(bundleMsg.getString("KID"));
				this.activity.appVar.setLoginToken(bundleMsg.getString("LOGINTOKEN"));
				this.activity.appVar.setPublicKey(bundleMsg.getString("PUBLICEKEY"));
				this.activity.appVar.setSessionKey(bundleMsg.getString("SESSIONKEY"));
				
				String upgradeMessage = this.activity
						.getString(2131099677);
				String version = bundleMsg.getString("VERSION");
				// flag starts as AppUtil.isUpdateRequired for VERSION; FORCEUPGRADE "1" sets it to
				// true and rewrites ISOPTIONAL to "0" in the bundle, so the prompt below treats
				// the upgrade as mandatory.
				boolean flag = AppUtil.isUpdateRequired(this.activity, version);
				if ("1".equals(bundleMsg
						.getString("FORCEUPGRADE"))) {
					bundleMsg.putString("ISOPTIONAL", "0");
					flag = true;
				}

				// Upgrade needed: ask the user.
				if (flag == showDownload) {
					this.activity.dismissCurrentDialog();

					String strPsb = bundleMsg.getString("ISOPTIONAL");

					// ISOPTIONAL "0" swaps in the mandatory-upgrade text and makes the other
					// button exit with result 2 instead of requesting the balance.
					if ("0".equals(strPsb)) {
						upgradeMessage = this.activity
								.getString(2131099678);
					}

					String strUrl = bundleMsg.getString("URL");
					PaymentUpgradeListener upgradeListener = new PaymentUpgradeListener(
							this, strUrl);
					PaymentOptionalUpgradeListener optionalUpgradeListener = new PaymentOptionalUpgradeListener(
							this, strPsb);

					this.activity.showConfirm(upgradeMessage, "提示",
							this.activity.getString(2131099679),
							this.activity.getString(R.color.result_points),
							upgradeListener,
							optionalUpgradeListener);

					// No need to upgrade.
				} else {
					// The current dialog stays open here; the 1002 branch closes it when the
					// balance reply arrives.
					ActivityRouter.requestBalance(this.activity);
				}

				// Temporary failure, offer a retry.
			} else if ("090001".equals(errCode) || "090002".equals(errCode)
					|| "090003".equals(errCode) || "090004".equals(errCode)) {
				// These are the same transient codes as the balance branch, minus 008102; retry
				// asks for the login state again and exit finishes with result 2.
				this.activity.dismissCurrentDialog();

				String strError = this.activity.getString(2131099715) + bundleMsg.getString("ERRORMSG");
				String strViewText = this.activity.getString(R.color.result_view);

				String strSnippet = this.activity
						.getString(R.color.result_minor_text);

				String strTextColor = this.activity
						.getString(R.color.result_points);

				PaymentBalanceRetryListener balanceRetryListener = new PaymentBalanceRetryListener(
						this);

				PaymentExitCode2ListenerV2 exitListener = new PaymentExitCode2ListenerV2(
						this);

				this.activity.showConfirm(strError, strViewText, strSnippet, strTextColor,
						balanceRetryListener,
						exitListener);

				this.activity.balanceLoaded = false;

				// Needs SMS login.
			} else if ("010046".equals(errCode)) {
				this.activity.dismissCurrentDialog();
				Intent intent = new Intent(this.activity,
						SmsLoginActivity.class);
				// Request code 4 brings the SMS login outcome back to the activity's
				// onActivityResult.
				this.activity.startActivityForResult(intent, 4);

			} else {
				// Other codes show ERRORMSG followed by the code in parentheses: message "busy"
				// with code 123456 gives "busy(123456)", and a missing ERRORMSG shows as "null".
				// Unlike the other failure branches, the current dialog is not dismissed first.
				String strErrorHead = new StringBuilder(String.valueOf(msg
										.getData().getString("ERRORMSG")))
						.append("(")
						.append(msg.getData().getString("ERRORCODE"))
						.append(")").toString();
				
				PaymentErrorExitListener errorExitListener = new PaymentErrorExitListener(
						this);
				
				this.activity.showAlert(strErrorHead, errorExitListener);
			}

			break;
		case 1022:
			// requestSent makes this run once: the first 1022 enqueues a 1007 request carrying the
			// order, and later 1022 messages do nothing while the flag stays true.
			if (!this.activity.requestSent) {
				HashMap params = new HashMap();
				params.put("order", this.activity.order);
				ServiceRequest request = new ServiceRequest(
						1007, this.activity, params);
				RequestDispatcher.enqueue(request);
				this.activity.requestSent = true;
			}
			break;
		case 1020:
			// Pay status is requested only while reloginEnabled is set; otherwise 1020 is ignored.
			if (this.activity.reloginEnabled)
				ActivityRouter.requestPayStatus(this.activity);
			break;
		}
	}
}
