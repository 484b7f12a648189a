package com.evlevio.bestpayclientlite.service;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evlevio.bestpayclientlite.impl.ActivityImpl;

import gateway.PayGateway;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {

	/** A screen of the payment client that records what its handler receives. */
	public static class Screen extends ActivityImpl {
		final List<Message> received = new ArrayList<Message>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					received.add(Message.obtain(msg));
				}
			};
		}
	}

	private PayGateway gateway;
	private RequestDispatcher dispatcher;
	private Screen screen;

	@Before
	public void setUp() throws Exception {
		Host.installPlatformProviders();
		screen = Robolectric.buildActivity(Screen.class).setup().get();
		gateway = PayGateway.start(screen);
		dispatcher = new RequestDispatcher(screen.appVar);
		dispatcher.start();
	}

	@After
	public void tearDown() {
		dispatcher.stop();
		gateway.stop();
	}

	@Test
	public void balanceQueryReachesTheGatewayAndItsAnswerTheScreen() throws Exception {
		gateway.addAccount("18912345678", "111111").balance = 1250;
		screen.appVar.setProductNo("18912345678");

		ActivityRouter.requestBalance(screen);
		Host.waitFor(() -> !screen.received.isEmpty());

		Message answer = screen.received.get(0);
		assertEquals(1002, answer.what);
		assertEquals("000000", answer.getData().getString("ERRORCODE"));
		assertEquals("1250", answer.getData().getString("BALANCE"));
		assertEquals("querybalance", gateway.lastRequest("querybalance").get("method"));
	}

	@Test
	public void unreachableGatewayIsReportedAsATimeout() throws Exception {
		gateway.stop();
		screen.appVar.setProductNo("18912345678");

		ActivityRouter.requestBalance(screen);
		Host.waitFor(() -> !screen.received.isEmpty());

		assertEquals("090002", screen.received.get(0).getData().getString("ERRORCODE"));
	}
}
