/*
 * Dialog that shows a title and a message whose views are assigned by MessageDialogBuilder. When
 * Back is not allowed, it swallows Back presses and lets Back through only after more than ten of
 * them.
 */
package com.evlevio.bestpayclientlite.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

public final class MessageDialog extends Dialog {
	private boolean backAllowed = false;
	private int backPressCount = 0;
	TextView messageView;
	TextView titleView;
	
	public MessageDialog(Context context, boolean backAllowed) {
		super(context, 2131165200);
		this.backAllowed = backAllowed;
	}

	/**
	 * messageView must be assigned before either setMessage is called, or these throw.
	 */
	public void setMessage(int messageId) {
		messageView.setText(messageId);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !this.backAllowed) {
			this.backPressCount++;
			// The 11th swallowed press sets the flag, and the 12th press then reaches the default
			// handler.
			if (this.backPressCount > 10) {
				this.backAllowed = true;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
