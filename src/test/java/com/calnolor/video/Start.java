package com.calnolor.video;

import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import com.calnolor.activity.R;
import com.calnolor.video.luatojava.LuaManager;
import com.evlevio.bestpayclientlite.TelecomLogin;
import com.evlevio.bestpayclientlite.order.OrderInfo;
import com.evlevio.bestpayclientlite.util.ApplicationVar;

import gateway.LoginMethods;
import gateway.PayGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telephony.SmsProvider;
import testsupport.Host;

/**
 * Starts the app under Robolectric as a user would (README: the start command): launches
 * VenusActivity, starts the payment gateway stand-in and drives the app as the Lua scripts would,
 * printing what comes back. Left out of the test run; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.installPlatformProviders();
		VenusActivity activity = Robolectric.buildActivity(VenusActivity.class).setup().get();
		PayGateway gateway = PayGateway.start(activity);
		System.out.println("app up: " + VenusApplication.getInstance().getClass().getName()
				+ ", launcher " + activity.getClass().getSimpleName() + " resumed=" + activity.isResumed());
		System.out.println("gateway stand-in at " + gateway.url());
		for (String name : new String[] {"Utils"}) {
			System.out.println("plugin registered: " + name + " -> "
					+ LuaManager.getInstance().getPlugin(name).getClass().getName());
		}
		telecomSmsCodeLogin(activity, gateway);
		gateway.stop();
	}

	/** The telecom login with an SMS code, as a user does it: request, code from the inbox, submit. */
	private static void telecomSmsCodeLogin(VenusActivity activity, PayGateway gateway) throws Exception {
		String phone = "18912345678";
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		gateway.addAccount(phone, "pass1234");
		ApplicationVar app = (ApplicationVar) activity.getApplication();
		OrderInfo order = new OrderInfo();
		order.setProductNo(phone);
		app.setSessionInfo(order);
		TelecomLogin page = Robolectric.buildActivity(TelecomLogin.class).setup().get();
		Button action = page.findViewById(R.string.bdmap_poi_search_error);
		action.performClick();
		Host.waitFor(() -> "submit".equals(action.getTag()));
		System.out.println("login code sent to " + phone + ": " + gateway.sentCodes.get(phone));
		LoginMethods.deliverCode(page, gateway, phone);
		TextView code = page.findViewById(R.string.result_text);
		Host.waitFor(() -> code.length() > 0);
		System.out.println("code filled in from the SMS inbox: " + code.getText());
		action.performClick();
		Host.waitFor(page::isFinishing);
		System.out.println("logged in: product " + app.getProductNo() + ", login type " + app.getLoginType()
				+ ", session key " + app.getSessionKey() + ", token kept "
				+ PreferenceManager.getDefaultSharedPreferences(app).getString("bestpay_logintoken", ""));
	}
}
