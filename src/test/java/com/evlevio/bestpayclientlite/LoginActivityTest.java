/*
 * Checks that LoginActivity, set up as in LoginHost, picks its first embedded page from the SIM
 * subscriber id. A button then switches to the other page, and finishing answers with a result
 * code that depends on the login_type extra. setUp patches the activity thread's system context
 * and the package manager binder so the ActivityGroup can launch its pages under Robolectric. open
 * builds the screen with the given login type, and page reads whichever page is current under the
 * id "telecom".
 */
package com.evlevio.bestpayclientlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calnolor.activity.R;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends LoginHost {

	public LoginActivityTest() {
		super("13812345678");
	}

	@Before
	public void setUp() throws Exception {
		// ActivityGroup launches its pages through the activity thread: give the host's thread the
		// system context and a package manager answering the SDK-sandbox query it makes
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", app.getBaseContext());
		// The original binder is kept in pm. The proxy forwards every call to it except
		// getSdkSandboxPackageName, so only that one query gets a different answer.
		Object pm = ReflectionHelpers.getField(app.getPackageManager(), "mPM");
		Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
		ReflectionHelpers.setField(app.getPackageManager(), "mPM", Proxy.newProxyInstance(
				ipm.getClassLoader(), new Class<?>[] { ipm }, (proxy, method, args) ->
						method.getName().equals("getSdkSandboxPackageName") ? "com.android.sdksandbox"
								: method.invoke(pm, args)));
	}

	private LoginActivity open(int loginType) {
		Intent intent = new Intent(app, LoginActivity.class).putExtra("login_type", loginType);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static Activity page(LoginActivity login) {
		// Both pages are started under the same id "telecom", so after a switch this returns the
		// page now showing.
		return login.getLocalActivityManager().getActivity("telecom");
	}

	@Test
	public void simOperatorPicksThePageTabsSwitchAndFinishAnswersByLoginType() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		LoginActivity others = open(1);
		assertTrue(page(others) instanceof OthersLogin);
		others.findViewById(R.string.button_open_browser).performClick();
		assertTrue(page(others) instanceof TelecomLogin);
		others.finish();
		// With login_type 1 the finish result is 1023; with login_type 0, further down, it is
		// 1022.
		assertEquals(1023, shadowOf(others).getResultCode());

		// A second subscriber id is set before the second screen is built. With it, TelecomLogin
		// becomes the first page instead of OthersLogin.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460031234567890");
		LoginActivity telecom = open(0);
		assertTrue(page(telecom) instanceof TelecomLogin);
		telecom.findViewById(R.string.button_product_search).performClick();
		assertTrue(page(telecom) instanceof OthersLogin);
		telecom.finish();
		assertEquals(1022, shadowOf(telecom).getResultCode());
	}
}
