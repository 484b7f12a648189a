/*
 * Tests the SMS login screen with a RequestDispatcher started before each test and stopped after
 * it; LoginHost supplies the app, gateway and prefs for the phone number. One test requests a
 * code, delivers it as an inbox message, lets the screen fill the code field itself, and logs in.
 * It then checks the stored number and token and that destroying the screen leaves no SMS content
 * observer. The other test runs the form checks in order and ends with a wrong code that keeps the
 * screen open.
 */
package com.evlevio.bestpayclientlite;

import static com.evlevio.bestpayclientlite.LoginHost.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.EditText;

import com.calnolor.activity.R;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;

import gateway.LoginMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginActivityTest extends LoginHost {

	static final String PHONE = "18912345678";

	RequestDispatcher dispatcher;
	ActivityController<SmsLoginActivity> controller;
	SmsLoginActivity screen;

	public SmsLoginActivityTest() {
		super(PHONE);
	}

	@Before
	public void setUp() {
		dispatcher = new RequestDispatcher(app);
		dispatcher.start();
		// setup() runs the screen through resume, and the controller is kept so the first test can
		// destroy it.
		controller = Robolectric.buildActivity(SmsLoginActivity.class).setup();
		screen = controller.get();
	}

	@After
	public void tearDown() {
		dispatcher.stop();
	}

	/**
	 * The login button is clicked after both fields are set, so each call checks the pair as
	 * typed.
	 */
	private void logIn(String phone, String code) {
		((EditText) screen.findViewById(R.string.platform)).setText(phone);
		screen.authCodeInput.setText(code);
		screen.findViewById(R.string.install_res_live).performClick();
	}

	@Test
	public void codeFromTheInboxLogsIn() throws Exception {
		screen.getCodeButton.performClick();
		Host.waitFor(() -> gateway.sentCodes.containsKey(PHONE));
		LoginMethods.deliverCode(screen, gateway, PHONE);
		// The screen, not the test, copies the delivered code into the input.
		Host.waitFor(() -> screen.authCodeInput.getText().length() > 0);
		assertEquals(gateway.sentCodes.get(PHONE), screen.authCodeInput.getText().toString());

		screen.findViewById(R.string.install_res_live).performClick();
		Host.waitFor(screen::isFinishing);
		assertEquals(1, shadowOf(screen).getResultCode());
		assertEquals(PHONE, app.getProductNo());
		assertEquals(gateway.account(PHONE).loginToken, app.getLoginTokenCache());
		controller.destroy();
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).isEmpty());
	}

	@Test
	public void checksRunInWrittenOrderAndAWrongCodeKeepsTheScreen() throws Exception {
		// Each call fixes one more field, so every dialog names the next failing check.
		logIn("", "1");
		assertEquals(app.getString(2131099728), dialog());
		logIn("1891234567", "1");
		assertEquals(app.getString(2131099729), dialog());
		logIn("13812345678", "1");
		assertEquals(app.getString(2131099730), dialog());
		logIn(PHONE, "");
		assertEquals(app.getString(2131099731), dialog());
		// A code is requested first so the gateway holds one for this number when "wrong1" is
		// checked.
		screen.getCodeButton.performClick();
		Host.waitFor(() -> gateway.sentCodes.containsKey(PHONE));
		logIn(PHONE, "wrong1");
		Host.waitFor(() -> dialog().equals("验证码错误(010037)"));
		assertFalse(screen.isFinishing());
	}
}
