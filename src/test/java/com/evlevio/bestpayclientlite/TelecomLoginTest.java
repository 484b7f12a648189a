/*
 * Tests the TelecomLogin screen, whose actionButton first requests a code and, once its tag reads
 * "submit", logs in. A delivered SMS code fills result_text, and logging in stores the number,
 * login type 1 and a session key on the app. It also stores the token and its number in prefs. A
 * token already saved in prefs shows the first panel, whose button logs in again without a code.
 * The last test walks through refusals for bad numbers, a missing or wrong code, and a stale
 * token.
 */
package com.evlevio.bestpayclientlite;

import static com.evlevio.bestpayclientlite.LoginHost.dialog;
import static com.evlevio.bestpayclientlite.LoginHost.pressDialogButton;
import static com.evlevio.bestpayclientlite.LoginHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calnolor.activity.R;

import gateway.LoginMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class TelecomLoginTest extends LoginHost {

	static final String PHONE = "18912345678";

	public TelecomLoginTest() {
		super(PHONE);
	}

	/**
	 * Waits until the tag is "submit", the state in which the next click logs in rather than
	 * requesting a code.
	 */
	private TelecomLogin requestCode() throws Exception {
		TelecomLogin login = Robolectric.buildActivity(TelecomLogin.class).setup().get();
		login.actionButton.performClick();
		Host.waitFor(() -> "submit".equals(login.actionButton.getTag()));
		return login;
	}

	@Test
	public void codeFromTheSmsLogsInAndKeepsTheToken() throws Exception {
		TelecomLogin login = requestCode();
		LoginMethods.deliverCode(login, gateway, PHONE);
		// Once the countdown has stopped, result_text holds the delivered code.
		Host.waitFor(() -> !login.countdownRunning);
		assertEquals(gateway.sentCodes.get(PHONE),
				((TextView) login.findViewById(R.string.result_text)).getText().toString());

		login.actionButton.performClick();
		Host.waitFor(login::isFinishing);
		assertEquals(PHONE, app.getProductNo());
		assertEquals(1, app.getLoginType());
		assertTrue(app.getSessionKey().length() > 0);
		// The token and the number it belongs to are saved together in prefs.
		assertEquals(gateway.account(PHONE).loginToken, prefs.getString("bestpay_logintoken", ""));
		assertEquals(PHONE, prefs.getString("bestpay_productno_token", ""));
	}

	@Test
	public void savedTokenGreetsAndLogsInAgain() throws Exception {
		// The gateway and prefs hold the same token, so the saved login is accepted.
		gateway.account(PHONE).loginToken = "5a7ed";
		prefs.edit().putString("bestpay_logintoken", "5a7ed").putString("bestpay_productno_token", PHONE).commit();
		TelecomLogin login = Robolectric.buildActivity(TelecomLogin.class).setup().get();
		assertEquals(View.VISIBLE, login.firstPanel.getVisibility());

		login.findViewById(R.string.button_show_map).performClick();
		Host.waitFor(login::isFinishing);
		assertEquals(PHONE, app.getProductNo());
		assertEquals(1, app.getLoginType());
	}

	@Test
	public void refusedNumbersCodesAndTokensShowTheirMessages() throws Exception {
		TelecomLogin first = Robolectric.buildActivity(TelecomLogin.class).setup().get();
		// A number too short is refused with a toast before any request.
		first.accountInput.setText("1891234");
		first.actionButton.performClick();
		assertEquals(first.getString(2131100065), toast());
		// A full number with this prefix gets a different toast.
		first.accountInput.setText("13812345678");
		first.actionButton.performClick();
		assertEquals(first.getString(2131100067), toast());
		// A well-formed unknown number reaches the gateway, whose refusal arrives as a dialog.
		first.accountInput.setText("18900000000");
		first.actionButton.performClick();
		Host.waitFor(() -> !first.countdownRunning);
		assertEquals("账户不存在(010040)", dialog());
		pressDialogButton();

		TelecomLogin login = requestCode();
		// Submitting with an empty code is refused with a toast.
		login.actionButton.performClick();
		assertEquals(login.getString(2131100048), toast());
		((TextView) login.findViewById(R.string.result_text)).setText("wrong1");
		login.actionButton.performClick();
		Host.waitFor(() -> dialog().equals("验证码错误(010037)"));
		pressDialogButton();
		// After the refusal the button is back to requesting a code and the second panel is shown.
		assertEquals("login", login.actionButton.getTag());
		assertEquals(View.VISIBLE, login.secondPanel.getVisibility());

		// This token does not match the gateway's, so the saved login is refused.
		prefs.edit().putString("bestpay_logintoken", "stale").putString("bestpay_productno_token", PHONE).commit();
		TelecomLogin greeted = Robolectric.buildActivity(TelecomLogin.class).setup().get();
		greeted.findViewById(R.string.button_show_map).performClick();
		Host.waitFor(() -> dialog().endsWith("(010046)"));
		pressDialogButton();
		assertEquals(View.VISIBLE, greeted.secondPanel.getVisibility());
		// After the refusal the saved token is cleared to an empty string.
		assertEquals("", prefs.getString("bestpay_logintoken", "x"));
	}
}
