/*
 * Dialog button listener for OthersLogin that removes dialog 1, the error dialog OthersLoginTask
 * shows, whichever button is pressed.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class OthersDialogDismissListener implements DialogInterface.OnClickListener {

	final OthersLogin login;

	OthersDialogDismissListener(OthersLogin login) {
		this.login = login;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		login.removeDialog(1);
	}

}
