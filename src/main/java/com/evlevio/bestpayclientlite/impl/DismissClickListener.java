package com.evlevio.bestpayclientlite.impl;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final PayMessageHandler handler;
	
	DismissClickListener(PayMessageHandler handler) {
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
