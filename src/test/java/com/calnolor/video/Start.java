package com.calnolor.video;

import com.calnolor.video.luatojava.LuaManager;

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
		gateway.stop();
	}
}
