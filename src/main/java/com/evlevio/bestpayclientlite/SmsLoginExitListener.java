/*
 * Dialog button listener that dismisses the dialog, then finishes the handler's SmsLoginActivity
 * with result code 2 and an empty Intent.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 登录失败对话框,关闭并退出
 *
 */
final class SmsLoginExitListener implements DialogInterface.OnClickListener {

	final SmsLoginHandler handler;
	
	SmsLoginExitListener(SmsLoginHandler smsLoginHandler) {
		this.handler = smsLoginHandler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.activity.setResult(2, new Intent());
		handler.activity.finish();
	}
}
