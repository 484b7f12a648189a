package com.evlevio.bestpayclientlite.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A notice with the default title, the given text and one button that closes it.
 */
public final class NoticeDialog implements DialogInterface.OnClickListener {
	private final Context context;
	private final String text;

	public NoticeDialog(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	public final void display() {
		// Created and shown at once, so display must run on the UI thread with a Context that can
		// host a window.
		new AlertDialogBuilder(context).setTitle(2131099736).setMessage(text)
				.setPositiveButton(2131099829, this).create().show();
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
