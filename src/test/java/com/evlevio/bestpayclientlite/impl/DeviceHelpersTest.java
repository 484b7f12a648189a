/*
 * Tests device-side helpers under Robolectric: a download progress notification, saving a download
 * task next to its file, the mobile data switch, and how a screen reacts to connectivity
 * broadcasts depending on the preferred APN. The connectivity tests call screenOn first. It
 * registers the screen's receiver and replaces its handler so that every message's what code lands
 * in received. Sent broadcasts reach the receiver only after the main looper is idled, so each
 * test idles before asserting. JUnit builds a new instance per test, so received starts empty in
 * each one.
 */
package com.evlevio.bestpayclientlite.impl;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnolor.activity.R;
import com.calnolor.video.connection.APN.APNManager;
import com.calnolor.video.download.DLTask;
import com.calnolor.video.download.Recorder;
import com.calnolor.video.downloadnotification.NotificationProcess;
import com.evlevio.bestpayclientlite.network.ReceiverHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import telephony.CarriersProvider;
import testsupport.Screen;

/** Download notification and task, mobile data switch, network state. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Collects msg.what of every message the screen's replacement handler gets; compared as a
	 * whole list, so an extra or missing message fails the test.
	 */
	private final List<Integer> received = new ArrayList<Integer>();

	@Test
	public void progressNotificationShowsUpdatesAndGoesAwayAt100() {
		NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
		NotificationProcess process = NotificationProcess.getInstance();
		Intent click = new Intent("download.click");
		// Both calls use id 7, so the second replaces the first rather than adding a notification,
		// which the size of 1 below checks.
		process.showNotificationProcess(7, "Download", "movie.mp4", 30, 1, 1, app, click);
		process.showNotificationProcess(7, "Download", "movie.mp4 60%", 60, 1, 1, app, click);
		assertEquals(1, shadowOf(nm).size());
		// Inflates the notification's RemoteViews into a real view so the progress bar and text
		// can be read back.
		View view = shadowOf(nm).getNotification(7).contentView.apply(app, null);
		assertEquals(60, ((ProgressBar) view.findViewById(R.id.progressbar)).getProgress());
		assertEquals("movie.mp4 60%", ((TextView) view.findViewById(R.id.showNoitficationProcessContent)).getText().toString());
		// Progress 100 is the case that removes notification 7 instead of updating it.
		process.showNotificationProcess(7, "Download", "movie.mp4", 100, 1, 1, app, click);
		assertNull(shadowOf(nm).getNotification(7));
	}

	@Test
	public void recorderSavesTheTaskBesideItsFile() throws Exception {
		String file = new File(app.getFilesDir(), "movie.mp4").getPath();
		// The task is written as a serialized object to the file name plus ".tsk", e.g.
		// files/movie.mp4 becomes files/movie.mp4.tsk.
		new Recorder(new DLTask(file)).record();
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file + ".tsk"));
		assertEquals(file, ((DLTask) in.readObject()).getFilename());
		in.close();
	}

	@Test
	public void mobileDataSwitchFallsToItsCatchWithoutThePlatformMethod() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		NetworkInfo before = cm.getActiveNetworkInfo();
		APNManager apn = Robolectric.buildActivity(APNManager.class).setup().get();
		// The test only requires that both calls return without throwing and leave the active
		// network info untouched.
		apn.getInstance().openAPN();
		apn.getInstance().closeAPN();
		// assertSame, not assertEquals: the very same NetworkInfo object must still be active.
		assertSame(before, cm.getActiveNetworkInfo());
	}

	@Test
	public void ctwapConnectionSends1020ToTheCurrentScreen() {
		Screen screen = screenOn("ctwap@mycdma.cn");
		app.sendBroadcast(connectivity(ConnectivityManager.TYPE_MOBILE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList(1020), received);
	}

	@Test
	public void otherConnectionsAndNoNetwork() {
		// With a different APN user, neither a mobile nor a wifi broadcast may send any message.
		Screen screen = screenOn("ctnet@mycdma.cn");
		app.sendBroadcast(connectivity(ConnectivityManager.TYPE_MOBILE));
		app.sendBroadcast(connectivity(ConnectivityManager.TYPE_WIFI));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList(), received);

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		// checkNetwork is true with a connected wifi network and false once there is no active
		// network.
		assertTrue(screen.checkNetwork());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(screen.checkNetwork());
		// From API 14 the builder puts the positive button on the left (its negative slot).
		screen.alertDialog.findViewById(R.string.tumblr).performClick();
		// Clicking that button must finish the screen.
		assertTrue(screen.isFinishing());
	}

	/** A screen in front, listening for connectivity, with the given APN user preferred. */
	private Screen screenOn(String apnUser) {
		Robolectric.setupContentProvider(CarriersProvider.class, "telephony");
		ContentValues apn = new ContentValues();
		apn.put("name", apnUser);
		apn.put("user", apnUser);
		Uri row = app.getContentResolver().insert(Uri.parse("content://telephony/carriers"), apn);
		// The row id from the inserted URI is narrowed to int for the preferred APN; the next line
		// checks that it reads back unchanged.
		ReceiverHelper.setPreferredApn(app, (int) ContentUris.parseId(row));
		assertEquals(ContentUris.parseId(row), ReceiverHelper.getPreferredApnId(app));
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		// Set after setup() so that it replaces whatever handler the screen made while being
		// created.
		screen.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.what);
			}
		};
		screen.registerReceiver(screen.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		return screen;
	}

	private static NetworkInfo network(int type) {
		// A connected, available NetworkInfo of the given type with subtype 0.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	private static Intent connectivity(int type) {
		// "networkInfo" is the key ConnectivityManager.EXTRA_NETWORK_INFO stands for.
		return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", network(type));
	}
}
