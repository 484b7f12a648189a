package com.evlevio.bestpayclientlite;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.calnolor.activity.R;

/**
 * Handles the code-wait countdown and the code the SMS observer reads from the inbox.
 */
final class LoginHandler extends Handler {

	final TelecomLogin login;

	LoginHandler(TelecomLogin telecomLogin) {
		this.login = telecomLogin;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 1021 comes from LoginCountdownTask with the seconds left in arg1; 19900527 carries the
		// code text in obj.
		switch (msg.what) {
		// 等待验证码短信的倒计时
		case 1021:
			// The bar may not exist yet, but the countdown still ends at zero.
			if (login.progressBar != null) {
				login.progressBar.setProgress(msg.arg1);
			}
			// At zero the wait ends and the code can be typed in by hand.
			if (msg.arg1 <= 0) {
				LoginCountdownTask.stop(login);
			}
			break;
		// 短信中的验证码填入输入框
		case 19900527:
			((EditText) login.findViewById(R.string.result_text)).setText((String) msg.obj);
			// Filling the code ends the wait, so the timer and its dialog stop.
			LoginCountdownTask.stop(login);
			break;
		}
	}
}
