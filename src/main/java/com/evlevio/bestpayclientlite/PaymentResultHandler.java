/*
 * Dispatches the payment page's background results to PaymentActivity by message code. Code 1002
 * refreshes balance and credit, and 1006 opens the WAP confirm page for a bank URL. 1009 either
 * requests a client update or shows a coded alert, 1020 refreshes while connected, and 1026 stores
 * keys and decides on an upgrade. 901001 to 901003 follow an upgrade download through progress,
 * install and retry. The cases share state on the activity, such as accountOpened, lastClickedId,
 * isOptional, upgradeUrl, downloadedSize and downloadAttempts, which later messages read back.
 */
package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.evlevio.bestpayclientlite.impl.ActivityHandler;
import com.evlevio.bestpayclientlite.service.ActivityRouter;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.calnolor.activity.R;

/**
 * Handles balance, payment, version check and update download messages for the payment page.
 */
final class PaymentResultHandler extends ActivityHandler {

	final PaymentActivity activity;

	PaymentResultHandler(PaymentActivity paymentActivity) {
		super(paymentActivity);
		this.activity = paymentActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1002: {
			Bundle response = msg.getData();
			activity.dismissCurrentDialog();
			String errorCode = response.getString("ERRORCODE");

			if ("000000".equals(errorCode)) {
				// Balance and credit pass through AppUtil.parseIntOrZero before being stored in
				// appVar.
				int balance = AppUtil.parseIntOrZero(response.getString("BALANCE"));
				int credit = AppUtil.parseIntOrZero(response.getString("CREDIT"));
				activity.appVar.setBalance(balance);
				activity.appVar.setCredit(credit);
				// accountOpened becomes true only on this success path, and every error branch
				// below sets it false. A pending pay choice, where lastClickedId is not -1, is
				// then replayed.
				activity.accountOpened = true;
				if (activity.lastClickedId != -1)
					activity.handlePayChoice(activity.lastClickedId);
			} else if ("008102".equals(errorCode) || "090001".equals(errorCode)
					|| "090002".equals(errorCode) || "090003".equals(errorCode)
					|| "090004".equals(errorCode)) {
				// These codes offer retry or close through the two HostDismiss listeners instead
				// of a plain error.
				activity.showConfirm(activity.getString(2131099700) + msg.getData().getString("ERRORMSG"),
					activity.getString(R.color.result_view), activity.getString(R.color.result_minor_text),
					activity.getString(R.color.result_points), new HostDismissRetryListener(this),
					new HostDismissCloseListener(this));
				activity.accountOpened = false;
			} else if (errorCode.equals("010040")) {
				// Code 010040 resets the login type to 0 and sends the user to login.
				activity.appVar.setLoginType(0);
				activity.startLogin(0);
				activity.accountOpened = false;
			} else {
				activity.showError(msg.getData());
				activity.accountOpened = false;
			}
		}
			break;
		case 1006: {
			String errorCode = msg.getData().getString("ERRORCODE");

			if ("000000".equals(errorCode)) {
				String bankUrl = msg.getData().getString("BANKURL");
				if (bankUrl == null || "".equals(msg.getData().get("BANKURL"))) {
					return;
				}
				Intent intent = new Intent(activity, WapPayConfirmActivity.class);
				Bundle extras = new Bundle(msg.getData());
				// Unlike AliPayResultHandler, the order comes from appVar's session info, the type
				// is always "bank" and the request code is 2.
				extras.putSerializable("order", activity.appVar.getSessionInfo());
				extras.putString("type", "bank");
				intent.putExtras(extras);
				activity.startActivityForResult(intent, 2);
			} else {
				if (msg.getData().getString("ERRORCODE").equals("010040")) {
					activity.appVar.setLoginType(0);
					activity.startLogin(0);
					return;
				} else {
					activity.showError(msg.getData());
				}
			}
		}
			break;
		case 1009: {
			int code = msg.arg1;
			// Code 8 goes straight to ActivityRouter.requestClientUpdate without dismissing the
			// current dialog. Any other code is shown with the code prefixed, so arg1 5 with
			// message "x" gives "5x".
			if (msg.arg1 == 8) {
				ActivityRouter.requestClientUpdate(activity);
				break;
			}
			activity.dismissCurrentDialog();
			String message = msg.getData().getString("message");
			activity.showAlert(msg.arg1 + message, new HostDismissResultCodeListener(this, code));
		}
			break;
		case 1020:
			// The refresh happens only while connectFlag is set; otherwise the message is ignored.
			if (activity.connectFlag) {
				ActivityRouter.refresh(activity);
			}
			break;
		case 1026: {
			Bundle data = msg.getData();
			String errorCode = data.getString("ERRORCODE");
			if (errorCode.equals("000000")) {
				activity.appVar.setKid(data.getString("KID"));
				activity.appVar.setKeyMod(data.getString("KEYMOD"));
				activity.appVar.setLocation(data.getString("LOCATION"));
				activity.appVar.setProductNo(data.getString("PRODUCTNO"));
				activity.appVar.setPublicKey(data.getString("PUBLICEKEY"));

				// Forced upgrade sets isOptional to "0", so the activity closes when the download
				// finishes.
				String forceUpgrade = data.getString("FORCEUPGRADE");// 是否强制升级
				activity.isOptional = data.getString("ISOPTIONAL");// 是否暂不升级
				activity.upgradeUrl = data.getString("URL");
				activity.upgradeVersion = data.getString("VERSION");
				boolean isLargerVersion = AppUtil.isUpdateRequired(activity, activity.upgradeVersion);
				// A forced upgrade, or a newer version according to AppUtil.isUpdateRequired,
				// shows CONFIRM_DIALOG_ID; otherwise autoLogin continues.
				if (forceUpgrade.equals("1")) {
					activity.isOptional = "0";
					activity.showDialog(activity.CONFIRM_DIALOG_ID);
				} else if (isLargerVersion) {
					if (activity.isOptional.equals("0")) {
						activity.showDialog(activity.CONFIRM_DIALOG_ID);
					} else {
						activity.showDialog(activity.CONFIRM_DIALOG_ID);
					}
				} else {
					activity.autoLogin();
				}
			} else if ("090001".equals(errorCode) || "090002".equals(errorCode)
					|| "090003".equals(errorCode) || "090004".equals(errorCode)) {
				// These codes get a confirm with pay and finish listeners. Any other failure shows
				// ERRORMSG(ERRORCODE) in an alert.
				activity.dismissCurrentDialog();
				activity.showConfirm(activity.getString(2131100088) + msg.getData().getString("ERRORMSG"),
					activity.getString(R.color.result_view), activity.getString(R.color.result_minor_text),
					activity.getString(R.color.result_points), new HostDismissPayListener(this),
					new HostDismissFinishListener(this));
			} else {
				activity.showAlert(msg.getData().getString("ERRORMSG") + "(" + msg.getData().getString("ERRORCODE") + ")",
					new HostDismissResultListener(this));
			}
		}
			break;
		case 901001: {
			if (activity.downloadedSize == 0.0) {
				// A downloaded size of 0 means no progress has been shown yet, so the first message
				// opens download dialog 9527.
				activity.showDialog(activity.SECOND_DIALOG_ID);
			}
			activity.downloadDialog.setMessage((String) msg.obj);
			// Progress text carries the speed after the first ':' and the downloaded size after the last ':'
			String info = (String) msg.obj;
			// For example, "speed:12.5kb size:350.0kb" yields speed "12.5" and size "350.0".
			int start = info.indexOf(":") + 1;
			int end = info.indexOf("k");
			String currentSpeed = info.substring(start, end);
			start = info.lastIndexOf(":") + 1;
			end = info.lastIndexOf("k");
			double newSize = Double.valueOf(info.substring(start, end));
			// The dialog updates only after a gain of more than 100. Going from 0 to 150 updates
			// it; going from 150 to 220 does not, and downloadedSize stays 150.
			if (newSize - activity.downloadedSize > 100.0) {
				activity.downloadedSize = newSize;
				activity.loadingDialog.updateProgress(Double.valueOf(currentSpeed).doubleValue(), newSize);
			}
		}
			break;
		case 901002:
			// The progress dialog is dismissed and SECOND_DIALOG_ID removed before installApk
			// receives the String in msg.obj.
			activity.loadingDialog.dismiss();
			activity.removeDialog(activity.SECOND_DIALOG_ID);
			activity.installApk((String) msg.obj);
			// An isOptional of "0" marks a mandatory upgrade, so the page closes once the download
			// completes.
			if (activity.isOptional.equals("0")) {
				activity.finish();
			}
			break;
		case 901003:
			// A failed download is retried at most three times, counted in downloadAttempts, before
			// the download is cancelled and dialog 37 is shown.
			if (activity.downloadAttempts < 3) {
				// Each retry shows message 2131099968 in the download dialog and restarts the
				// service task with the same upgradeUrl.
				activity.downloadDialog.setMessage(2131099968);
				activity.startServiceTask(activity.upgradeUrl);
				activity.downloadAttempts++;
			} else {
				// 结束下载
				activity.loadingDialog.cancel();
				activity.showDialog(activity.ERROR_DIALOG_ID);
			}
			break;
		}
	}
}
