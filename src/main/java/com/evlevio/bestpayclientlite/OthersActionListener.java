/*
 * Click listener that starts a login on OthersLogin by calling its doLogin method.
 */
package com.evlevio.bestpayclientlite;

import android.view.View;

final class OthersActionListener implements View.OnClickListener {

	final OthersLogin login;

	OthersActionListener(OthersLogin login) {
		this.login = login;
	}

	@Override
	public final void onClick(View view) {
		login.doLogin();

	}
}
