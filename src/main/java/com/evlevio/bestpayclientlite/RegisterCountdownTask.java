/*
 * Each run lowers RegisterActivity.countdown and posts the new value, as a string, in message 5 to
 * the activity's handler.
 */
package com.evlevio.bestpayclientlite;

import android.os.Message;

import java.util.TimerTask;

final class RegisterCountdownTask extends TimerTask {

	final RegisterActivity activity;

	RegisterCountdownTask(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	public void run() {
		activity.countdown--;
		Message msg = new Message();
		msg.what = 5;
		msg.obj = String.valueOf(activity.countdown);
		activity.handler.sendMessage(msg);
	}
}
