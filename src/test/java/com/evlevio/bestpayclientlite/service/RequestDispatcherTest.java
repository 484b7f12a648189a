/*
 * Sends requests from a screen through a RequestDispatcher to a local PayGateway and checks what
 * comes back to the screen's handler. setUp registers the security provider, builds the screen,
 * starts the gateway for it, then creates and starts the dispatcher on the screen's appVar.
 * tearDown stops both. Tests poll with Host.waitFor, which idles the main looper until the first
 * answer arrives. The last test checks that on a mobile network an HTTPS request goes through the
 * system proxy as a CONNECT tunnel, using a one-connection socket that plays the proxy.
 */
package com.evlevio.bestpayclientlite.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.evlevio.bestpayclientlite.impl.ActivityImpl;
import com.evlevio.bestpayclientlite.network.ApiClient;

import gateway.PayGateway;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.apache.http.message.BasicNameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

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
					// Copied with Message.obtain because the looper recycles the original once
					// handleMessage returns.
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
		// Adds the BouncyCastle provider only if "BC" is not registered yet, so running it before
		// every test adds it once.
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
		// Amounts are in cents; the screen's answer carries the same 1250 as a string.
		gateway.addAccount("18912345678", "111111").balance = 1250;
		screen.appVar.setProductNo("18912345678");

		ActivityRouter.requestBalance(screen);
		Host.waitFor(() -> !screen.received.isEmpty());

		Message answer = screen.received.get(0);
		assertEquals(1002, answer.what);
		assertEquals("000000", answer.getData().getString("ERRORCODE"));
		assertEquals("1250", answer.getData().getString("BALANCE"));
		// lastRequest gives the parameters of the last request with that method, here to check the
		// method name the gateway saw.
		assertEquals("querybalance", gateway.lastRequest("querybalance").get("method"));
	}

	@Test
	public void unreachableGatewayIsReportedAsATimeout() throws Exception {
		// Stopped before the request, so nothing listens at the gateway address.
		gateway.stop();
		screen.appVar.setProductNo("18912345678");

		ActivityRouter.requestBalance(screen);
		Host.waitFor(() -> !screen.received.isEmpty());

		assertEquals("090002", screen.received.get(0).getData().getString("ERRORCODE"));
	}

	@Test
	public void onAMobileNetworkARequestIsTunnelledToTheGatewayThroughTheSystemProxy() throws Exception {
		shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// Port 0 lets the system pick a free port; backlog 1 and loopback, as only the client
		// under test connects.
		try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Set as JVM system properties; the finally block clears them so later tests do not go
			// through this proxy.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
			// Accepts one connection, keeps its first request line and answers a minimal 200 with
			// the two-byte body "{}".
			FutureTask<String> requestLine = new FutureTask<String>(() -> {
				try (Socket client = proxy.accept()) {
					String line = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
					client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\n{}".getBytes());
					return line;
				}
			});
			new Thread(requestLine).start();
			// Switching to https forces a proxied client to open a tunnel with CONNECT instead of
			// sending a plain GET.
			String https = gateway.url().replace("http:", "https:");
			PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("bestpay_url", https).commit();
			ApiClient.sendRequest(Arrays.asList(new BasicNameValuePair("method", "querybalance")), screen);
			assertEquals("CONNECT " + https.split("/")[2] + " HTTP/1.1", requestLine.get());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
