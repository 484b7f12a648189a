package com.evlevio.bestpayclientlite.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

public final class MessageDialog extends Dialog {
	private boolean backLocked = false;
	private int backPressCount = 0;
	TextView messageView;
	TextView titleView;
	
	public MessageDialog(Context context, boolean backLocked) {
		super(context, 2131165200);
		this.backLocked = backLocked;
	}

	public void setMessage(int messageId) {
		messageView.setText(messageId);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !this.backLocked) {
			this.backPressCount++;
			if (this.backPressCount > 10) {
				this.backLocked = true;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
