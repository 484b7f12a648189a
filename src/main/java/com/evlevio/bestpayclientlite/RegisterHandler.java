/*
 * Handles RegisterActivity's messages on the UI thread. Code 527 calls applyPickedRegion. Code
 * 19900527 may fill the phone field from the message string. Code 5 drives the send-code button
 * from the countdown that RegisterCountdownTask lowers.
 */
package com.evlevio.bestpayclientlite;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evlevio.bestpayclientlite.util.LogUtil;
import com.calnolor.activity.R;

final class RegisterHandler extends Handler {

	final RegisterActivity activity;

	RegisterHandler(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LogUtil.debug("payment", "payment:" + msg.what);
		switch (msg.what) {

		// 开户校验
		case 527:
			RegisterActivity.applyPickedRegion(activity);
			break;
		// 勾选记住时回填手机号
		case 19900527:

			// The field is filled only when "remember" is ticked and the code is neither null nor
			// empty.
			if (((CheckBox) activity.findViewById(R.id.register_is_remember)).isChecked()) {
				String code = (String) msg.obj;
				if (code != null && !code.equals("")) {
					((EditText) activity.findViewById(R.id.register_phoneinput)).setText(code);
				}
			}
			break;
		case 5:
			// At zero or below, the timer is cancelled, the button is shown, enabled and
			// relabelled, and countdown goes back to 30 for the next request; above zero, the
			// button shows the number and stays disabled.
			if (activity.countdown < 0 || activity.countdown == 0) {
				if (activity.timer != null)
					activity.timer.cancel();
				activity.sendButton.setEnabled(true);
				activity.sendButton.setVisibility(View.VISIBLE);
				activity.sendButton.setText(R.string.registerAuthCode);
				activity.countdown = 30;
			} else {
				activity.sendButton.setText((String) msg.obj);
				activity.sendButton.setEnabled(false);
			}

			break;
		}
	}
}
