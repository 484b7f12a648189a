package com.evlevio.bestpayclientlite;

import android.view.View;
import android.widget.EditText;

import com.calnolor.activity.R;

/**
 * The action button: with the "login" tag it requests an SMS code, otherwise it submits the code
 * typed in (or filled from the SMS), saving the token as the remember box says.
 */
final class LoginButtonListener implements View.OnClickListener {

	final TelecomLogin login;

	LoginButtonListener(TelecomLogin telecomLogin) {
		this.login = telecomLogin;
	}

	@Override
	public final void onClick(View view) {
		// Any tag other than "login", including none, submits the code.
		if ("login".equals(view.getTag())) {
			TelecomLogin.requestAuthCode(login);
		} else {
			String code = ((EditText) login.findViewById(R.string.result_text)).getText().toString();
			// The remember box decides whether the login token is saved.
			TelecomLogin.submitAuthCode(login, code, login.rememberBox.isChecked());
		}
	}
}
