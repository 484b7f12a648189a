/*
 * Forwards a click on the dialog's negative button to the builder's current negative listener,
 * passing the dialog and BUTTON2 as the which-code.
 */
package com.evlevio.bestpayclientlite.ui;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {
	private final BaseDialog dialog;
	final AlertDialogBuilder builder;

	NegativeButtonListener(AlertDialogBuilder builder, BaseDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.builder.negativeListener.onClick(this.dialog,
				DialogInterface.BUTTON2);
	}
}
