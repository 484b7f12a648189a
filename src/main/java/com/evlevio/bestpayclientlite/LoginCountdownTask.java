package com.evlevio.bestpayclientlite;

import android.os.Message;

import java.util.TimerTask;

/**
 * Counts the wait for the code SMS down by stepValue once a second and posts what 1021 with the
 * seconds left in arg1.
 */
final class LoginCountdownTask extends TimerTask {

	final TelecomLogin login;

	LoginCountdownTask(TelecomLogin telecomLogin) {
		this.login = telecomLogin;
	}

	/** Ends the wait: the timer stops and the countdown dialog closes. */
	static void stop(TelecomLogin login) {
		if (login.countdownRunning) {
			// The flag makes the timer be cancelled only once, even if stop is called again.
			login.timer.cancel();
			login.countdownRunning = false;
		}
		// The dialog is removed even when the timer was not running.
		login.removeDialog(7);
	}

	@Override
	public void run() {
		// This runs on the timer thread, and the handler carries the value over. With maxSeconds
		// 60 and stepValue 1, zero is reached after 60 ticks.
		login.maxSeconds -= login.stepValue;
		Message msg = login.handler.obtainMessage(1021);
		msg.arg1 = login.maxSeconds;
		login.handler.sendMessage(msg);
	}
}
