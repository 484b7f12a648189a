package com.calnolor.video;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.calnolor.video.luatojava.LuaManager;
import com.evlevio.bestpayclientlite.BestPayActivity;
import com.evlevio.bestpayclientlite.order.OrderInfo;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;

import gateway.Account;
import gateway.PayGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		payFromAccount(gateway);
		gateway.stop();
	}

	/** Pays an order from the account as the chooser starts it: refused, then paid once the account holds it. */
	private static void payFromAccount(PayGateway gateway) throws Exception {
		Account account = gateway.addAccount("18912345678", "111111");
		account.payPassword = "123456";
		VenusApplication app = VenusApplication.getInstance();
		app.setProductNo(account.phone);
		OrderInfo order = new OrderInfo();
		order.setPartnerId("P01");
		order.setOrderId("ORD1");
		order.setTxnAmount("300");
		order.setGoodsName("会员");
		app.setSessionInfo(order);
		RequestDispatcher dispatcher = new RequestDispatcher(app);
		dispatcher.start();
		for (int balance : new int[] {0, 500}) {
			account.balance = balance;
			BestPayActivity screen = Robolectric.buildActivity(BestPayActivity.class).setup().get();
			screen.passInput.setPassword("123456");
			screen.timeButton.performClick();
			Host.waitFor(screen::isFinishing);
			Bundle reply = shadowOf(screen).getResultIntent().getExtras();
			System.out.println("pay 3.00 yuan by account holding " + balance + " cents: result "
					+ shadowOf(screen).getResultCode() + ", " + reply.getString("ERRORMSG") + "(" + reply.getString("ERRORCODE") + ")");
		}
		dispatcher.stop();
	}
}
