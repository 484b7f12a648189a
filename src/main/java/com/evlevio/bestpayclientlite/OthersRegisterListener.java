/*
 * Click listener that opens RegisterActivity from OthersLogin through an explicit intent, without
 * finishing the login screen.
 */
package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.view.View;

final class OthersRegisterListener implements View.OnClickListener {
	final OthersLogin login;

	OthersRegisterListener(OthersLogin login) {
		this.login = login;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(login, RegisterActivity.class);
		login.startActivity(intent);
	}
}
