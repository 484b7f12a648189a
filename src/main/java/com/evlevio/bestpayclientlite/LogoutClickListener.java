package com.evlevio.bestpayclientlite;

import android.view.View;

/**
 * Forgets the saved login token and shows the code-login panel in place of the greeting.
 */
final class LogoutClickListener implements View.OnClickListener {

	final TelecomLogin login;

	LogoutClickListener(TelecomLogin telecomLogin) {
		this.login = telecomLogin;
	}

	@Override
	public final void onClick(View view) {
		// The in-memory token is cleared here; of the preferences, only the saved number is
		// removed.
		login.appVar.setLoginToken("");
		login.prefsEditor.remove("bestpay_productno_token").commit();
		login.firstPanel.setVisibility(View.GONE);
		login.secondPanel.setVisibility(View.VISIBLE);
		login.actionButton.setVisibility(View.VISIBLE);
		// The "login" tag makes the action button request a new code.
		login.actionButton.setTag("login");
		login.actionButton.setText(login.getString(2131099724));
	}
}
