/*
 * Forwards a click on the dialog's positive button to the builder's current positive listener,
 * passing the dialog and BUTTON1 as the which-code.
 */
package com.evlevio.bestpayclientlite.ui;

import android.content.DialogInterface;
import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {
	private final BaseDialog dialog;
	final AlertDialogBuilder builder;

	PositiveButtonListener(AlertDialogBuilder builder, BaseDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.builder.positiveListener.onClick(this.dialog,
				DialogInterface.BUTTON1);

	}
}
