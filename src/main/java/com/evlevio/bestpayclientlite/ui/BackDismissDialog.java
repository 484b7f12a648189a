/*
 * A dialog whose back-key handling depends on one flag fixed at construction. When the flag is
 * true, a back press runs the default handling and then dismisses the dialog. When it is false, a
 * back key-down is refused before the base class sees it.
 */
package com.evlevio.bestpayclientlite.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

public final class BackDismissDialog extends Dialog {

	TextView messageView;
	TextView titleView;
	private int counter = 0;
	private boolean dismissOnBack = true;

	public BackDismissDialog(Context context, boolean dismissOnBack) {
		super(context, 2131165201);
		this.dismissOnBack = dismissOnBack;
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		if (dismissOnBack) {
			dismiss();
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !dismissOnBack) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
