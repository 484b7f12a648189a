/*
 * Drives SmsLoginActivity from messages on its handler. Code 1021 runs the get-code countdown by
 * reposting itself every second. Code 1025 handles the login reply, and 1024 reports another
 * request's outcome in a notice and the status text. Code 19900527 puts the message string into
 * the auth-code field.
 */
package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.evlevio.bestpayclientlite.impl.ActivityHandler;
import com.calnolor.activity.R;

final class SmsLoginHandler extends ActivityHandler {

	final SmsLoginActivity activity;

	SmsLoginHandler(SmsLoginActivity smsLoginActivity) {
		super(smsLoginActivity);
		this.activity = smsLoginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 获取验证码倒计时
		case 1021:
			// The value is set before decrementing, so from 30 the button reads 30 down to 1. On
			// the thirty-first message, about 30 seconds on, countdown drops to -1, is reset to
			// 30, and the button becomes clickable and relabelled.
			activity.getCodeButton.setText(String.valueOf(activity.countdown));
			activity.countdown--;
			if (activity.countdown >= 0) {
				activity.getCodeButton.setClickable(false);
				sendEmptyMessageDelayed(1021,
						1000);
			} else {
				activity.countdown = 30;
				activity.getCodeButton.setClickable(true);
				activity.getCodeButton.setText("获取");
			}
			break;

		case 1025:
			activity.dismissCurrentDialog();
			Bundle data = msg.getData();
			String errorCode = data.getString("ERRORCODE");
			if ("000000".equals(errorCode)) {
				// Each credential from the reply is stored on appVar before the activity finishes
				// with result 1.
				activity.appVar.setProductNo(data.getString("PRODUCTNO"));
				activity.appVar.setLocation(data.getString("LOCATION"));
				activity.appVar.setSessionKey(data.getString("SESSIONKEY"));
				activity.appVar.setKid(data.getString("KID"));
				activity.appVar.setPublicKey(data.getString("PUBLICEKEY"));
				activity.appVar.setKeyMod(data.getString("KEYMOD"));
				activity.appVar.setLoginTokenCache(data.getString("LOGINTOKEN"));

				activity.setResult(1, new Intent());
				activity.finish();
			} else if ("010037".equals(errorCode)) {
				activity.showNotice(msg.getData().getString("ERRORMSG")
						+ "(" + msg.getData().getString("ERRORCODE") + ")");
			} else {
				activity.showAlert(
						msg.getData().getString("ERRORMSG") + "("
								+ msg.getData().getString("ERRORCODE") + ")",
						new SmsLoginExitListener(this));
			}
			break;

		case 1024:
			Bundle czbundle = msg.getData();
			String czErrorCode = czbundle.getString("ERRORCODE");
			String czErrorMessage = czbundle.getString("ERRORMSG");
			if ("000000".equals(czErrorCode)) {
				activity.showNotice(activity
						.getString(R.string.loginSuccessMessage));
				activity.statusText
						.setText(R.string.loginSuccessMessage);
			} else {
				activity.showNotice(czErrorMessage);
				activity.statusText.setText(new StringBuilder().append(
						activity.getString(R.string.loginFailedMessage)).append(
						",").append(czErrorMessage).toString());
			}
			// The progress dialog is dismissed after the notice and status text are set, in both
			// branches.
			activity.dismissCurrentDialog();
			break;

		// 短信收件箱中读到的验证码
		case 19900527:
			activity.authCodeInput.setText((String) msg.obj);
			break;
		}
	}
}
