/*
 * Tests OthersLogin, the account-and-password form, against the LoginHost gateway, where the
 * account's password is pass1234. logIn builds a fresh screen, fills both fields and presses the
 * login button. A successful login finishes the screen after storing the phone, login type 2, and
 * the saved account and password in preferences. Each failed check leaves the screen open and
 * answers with a toast or a dialog.
 */
package com.evlevio.bestpayclientlite;

import static com.evlevio.bestpayclientlite.LoginHost.dialog;
import static com.evlevio.bestpayclientlite.LoginHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.calnolor.activity.R;
import com.evlevio.bestpayclient.lib.BestpayJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class OthersLoginTest extends LoginHost {

	static final String PHONE = "13812345678";

	public OthersLoginTest() {
		super(PHONE);
	}

	private OthersLogin logIn(String account, String password) {
		OthersLogin login = Robolectric.buildActivity(OthersLogin.class).setup().get();
		login.accountInput.setText(account);
		login.passwordInput.setText(password);
		login.findViewById(R.string.bdmap_poi_search_error).performClick();
		return login;
	}

	@Test
	public void passwordLoginStoresTheSessionAndSavesThePassword() throws Exception {
		// An enabled Bluetooth adapter with a known address lets the test check that the address
		// is sent to the gateway as BTMAC.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55");
		OthersLogin login = logIn(PHONE, "pass1234");
		Host.waitFor(login::isFinishing);
		assertEquals("00:11:22:33:44:55", gateway.lastRequest("login.pw").get("BTMAC"));
		assertEquals(PHONE, app.getProductNo());
		assertEquals(2, app.getLoginType());
		assertEquals(PHONE, prefs.getString("G_Save_Acc", ""));
		// The saved password is stored encoded, so it is compared after BestpayJNI's decode.
		assertEquals("pass1234", new BestpayJNI().bestpayPasswordDecode(prefs.getString("G_Save_Psw", "")));
	}

	@Test
	public void checksRunInWrittenOrderAndAWrongPasswordIsRefused() throws Exception {
		// The checks run in this order: empty account, empty password, a seven-digit number, then
		// a well-formed number the gateway does not know. Each gets its own toast, asserted by
		// resource id.
		assertEquals(app.getString(2131100055), toastAfter(logIn("", "")));
		assertEquals(app.getString(2131100057), toastAfter(logIn(PHONE, "")));
		assertEquals(app.getString(2131100065), toastAfter(logIn("1381234", "x")));
		assertEquals(app.getString(2131100066), toastAfter(logIn("18912345678", "x")));

		OthersLogin login = logIn(PHONE, "wrong");
		// A wrong password does reach the gateway. Its error, 010003, is shown in a dialog and the
		// screen stays open.
		Host.waitFor(() -> dialog().equals("密码错误(010003)"));
		assertFalse(login.isFinishing());

		// only the account is kept once the password box is cleared
		login.savePasswordBox.setChecked(false);
		login.passwordInput.setText("pass1234");
		login.findViewById(R.string.bdmap_poi_search_error).performClick();
		Host.waitFor(login::isFinishing);
		assertEquals(PHONE, prefs.getString("G_Save_Acc", ""));
		assertEquals("", prefs.getString("G_Save_Psw", ""));
	}

	/**
	 * Checks that the screen stayed open before reading the toast, so a login that went through
	 * cannot pass for a refusal.
	 */
	private static String toastAfter(OthersLogin login) {
		assertFalse(login.isFinishing());
		return toast();
	}
}
