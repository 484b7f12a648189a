package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

/**
 * After a refused token login: removes dialog 4, forgets the token and shows the code-login panel.
 */
final class ResetDialogListener implements DialogInterface.OnClickListener {

	final TelecomLogin login;

	ResetDialogListener(TelecomLogin telecomLogin) {
		this.login = telecomLogin;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		login.removeDialog(4);
		// Reuses the logout click with the action button as its view, so the token is forgotten
		// the same way.
		new LogoutClickListener(login).onClick(login.actionButton);
	}
}
