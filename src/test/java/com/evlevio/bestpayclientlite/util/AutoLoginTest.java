/*
 * Checks automatic login from saved data by login type: type 1 uses a saved token, type 2 a saved
 * account and encoded password. Each attempt reports through an Outcome whose result records
 * success, failure or nothing saved. The app, preferences and gateway come from LoginHost, built
 * here for PHONE.
 */
package com.evlevio.bestpayclientlite.util;

import static org.junit.Assert.assertEquals;

import com.evlevio.bestpayclient.lib.BestpayJNI;
import com.evlevio.bestpayclientlite.LoginHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest extends LoginHost {

	static final String PHONE = "18912345678";

	/** Records which way the login ended. */
	static final class Outcome implements ServiceCallback {
		/**
		 * Null until a callback runs; autoLogin polls it.
		 */
		String result;

		public void onLoginSuccess() {
			result = "success";
		}

		public void onLoginFailed() {
			result = "failed";
		}

		public void onNoSavedLogin() {
			result = "none";
		}
	}

	public AutoLoginTest() {
		super(PHONE);
	}

	private String autoLogin(int loginType) throws Exception {
		app.setLoginType(loginType);
		Outcome outcome = new Outcome();
		new LoginActivity(app, app).autoLogin(outcome);
		// Waits, idling the main looper, until one of the callbacks has run.
		Host.waitFor(() -> outcome.result != null);
		return outcome.result;
	}

	@Test
	public void savedTokenLogsIn() throws Exception {
		// The gateway's token for the account matches the saved one, so the token login is
		// accepted.
		gateway.account(PHONE).loginToken = "70c3e";
		prefs.edit().putString("bestpay_logintoken", "70c3e").putString("bestpay_productno_token", PHONE).commit();
		assertEquals("success", autoLogin(1));
		assertEquals(PHONE, app.getProductNo());
		assertEquals(1, app.getLoginType());
	}

	@Test
	public void savedAccountAndPasswordLogIn() throws Exception {
		// Stored in encoded form, as the app saves passwords.
		prefs.edit().putString("G_Save_Acc", PHONE)
				.putString("G_Save_Psw", new BestpayJNI().bestpayPasswordEncode("pass1234")).commit();
		assertEquals("success", autoLogin(2));
		assertEquals(PHONE, app.getProductNo());
		assertEquals(2, app.getLoginType());
	}

	@Test
	public void missingOrRefusedSavedLoginsAreReported() throws Exception {
		// With nothing saved, types 1 and 2 report no saved login, while type 0 reports failure.
		assertEquals("none", autoLogin(1));
		assertEquals("none", autoLogin(2));
		assertEquals("failed", autoLogin(0));
		prefs.edit().putString("bestpay_logintoken", "stale").putString("G_Save_Acc", PHONE)
				.putString("G_Save_Psw", new BestpayJNI().bestpayPasswordEncode("wrong")).commit();
		assertEquals("failed", autoLogin(1));
		assertEquals("failed", autoLogin(2));
		// After the refused logins the test expects the login type to be 0.
		assertEquals(0, app.getLoginType());
	}
}
