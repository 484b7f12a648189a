package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.evlevio.bestpayclientlite.impl.ActivityHandler;
import com.calnolor.activity.R;

final class SmsLoginHandler extends ActivityHandler {

	final SmsLoginActivity activity3;

	SmsLoginHandler(SmsLoginActivity smsLoginActivity) {
		super(smsLoginActivity);
		this.activity3 = smsLoginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 获取验证码倒计时
		case 1021:
			// Shows the value, then decrements it. Starting at 30 it shows 30 down to 0, one step
			// per second, then resets to 30 and makes the button clickable again.
			activity3.loginButton.setText(String.valueOf(activity3.countdown));
			activity3.countdown--;
			if (activity3.countdown >= 0) {
				activity3.loginButton.setClickable(false);
				// Reschedules itself, so one 1021 message drives the whole countdown.
				sendEmptyMessageDelayed(1021,
						1000);
			} else {
				activity3.countdown = 30;
				activity3.loginButton.setClickable(true);
				activity3.loginButton.setText("获取");
			}
			break;

		case 1025:
			activity3.dismissCurrentDialog();
			Bundle data = msg.getData();
			String errorCode = data.getString("ERRORCODE");
			// On success the reply's session fields are kept in appVar and the caller gets result
			// 1.
			if ("000000".equals(errorCode)) {
				activity3.appVar.setProductNo(data.getString("PRODUCTNO"));
				activity3.appVar.setLocation(data.getString("LOCATION"));
				activity3.appVar.setSessionKey(data.getString("SESSIONKEY"));
				activity3.appVar.setKid(data.getString("KID"));
				activity3.appVar.setPublicKey(data.getString("PUBLICEKEY"));
				activity3.appVar.setKeyMod(data.getString("KEYMOD"));
				activity3.appVar.setLoginTokenCache(data.getString("LOGINTOKEN"));

				activity3.setResult(1, new Intent());
				activity3.finish();
			} else if ("010037".equals(errorCode)) {
				activity3.showNotice(msg.getData().getString("ERRORMSG")
						+ "(" + msg.getData().getString("ERRORCODE") + ")");
			} else {
				activity3.showAlert(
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
				activity3.showNotice(activity3
						.getString(R.string.loginSuccessMessage));
				activity3.statusText
						.setText(R.string.loginSuccessMessage);
			} else {
				activity3.showNotice(czErrorMessage);
				activity3.statusText.setText(new StringBuilder().append(
						activity3.getString(R.string.loginFailedMessage)).append(
						",").append(czErrorMessage).toString());
			}
			// The progress dialog closes only after the notice and status text are set.
			activity3.dismissCurrentDialog();
			break;

		// 短信收件箱中读到的验证码
		case 19900527:
			activity3.authCodeInput.setText((String) msg.obj);
			break;
		}
	}
}
