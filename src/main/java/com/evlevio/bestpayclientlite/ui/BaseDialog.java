/*
 * Dialog that always opens with one fixed theme passed to the platform constructor.
 */
package com.evlevio.bestpayclientlite.ui;

import android.app.Dialog;
import android.content.Context;

public final class BaseDialog extends Dialog {
	public BaseDialog(Context context) {
		super(context, 2131165200);
	}
}
