/*
 * Chooses how to log in automatically from the stored login type. Type 1 starts AutoLoginTask2
 * when a login token is saved. Type 2 decodes the saved password and starts AutoLoginTask with the
 * saved account. Any other type fails at once, and missing saved data reports onNoSavedLogin. The
 * callback is kept for AutoLoginTask2 to read later, and the login type is reset to 0 at the end
 * of every call, before any started task finishes.
 */
package com.evlevio.bestpayclientlite.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evlevio.bestpayclient.lib.BestpayJNI;

public final class LoginActivity {

	ApplicationVar app;
	SharedPreferences prefs;
	ServiceCallback callback;
	SharedPreferences.Editor editor;
	Context context;

	public LoginActivity(Context context, ApplicationVar app)
	{
		this.context = context;
		this.app = app;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
	}

	public final void autoLogin(ServiceCallback loginCallback){
		boolean logined = false;
		callback = loginCallback;
		int loginType = app.getLoginType();
		if (loginType == 1) {
			String loginToken = prefs.getString("bestpay_logintoken", "");
			if((loginToken != null) && !(loginToken.equals(""))) {
				logined = true;
				(new AutoLoginTask2(this)).execute(new Void[0]);
			}
			if(!logined)
				callback.onNoSavedLogin();
		} else if (loginType == 2) {
			String savedAccount = prefs.getString("G_Save_Acc", "");
			String savedPassword = "";
			String encodedPassword = prefs.getString("G_Save_Psw", "");
			BestpayJNI passwordEncoder = new BestpayJNI();
			if (!(encodedPassword.equals(""))) {
				// Decoding is skipped for an empty stored value, which leaves savedPassword empty
				// so the check below reports onNoSavedLogin.
				savedPassword = passwordEncoder.bestpayPasswordDecode(encodedPassword);
			}
			if(savedPassword != null && !savedPassword.equals("") && savedAccount != null && !savedAccount.equals("")) {
				(new AutoLoginTask(this, savedAccount, savedPassword)).execute(new Void[0]);
			} else {
				callback.onNoSavedLogin();
			}
		} else {
			callback.onLoginFailed();
		}
		app.setLoginType(0);
	}
}
