/*
 * Robolectric check of app start: the application Robolectric creates must be VenusApplication
 * with its static instance and files path set. Then the launcher activity is built through its
 * full lifecycle, and the test checks its static activity and context references and that
 * LuaManager has a Utils plugin.
 */
package com.calnolor.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calnolor.video.luatojava.LuaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherStartsTheAppAndRegistersThePlugins() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof VenusApplication);
		assertSame(RuntimeEnvironment.getApplication(), VenusApplication.getInstance());
		// appAbsPath must be the files directory path with a trailing slash.
		assertEquals(VenusApplication.getInstance().getFilesDir().getAbsolutePath() + "/", VenusApplication.appAbsPath);

		ActivityController<VenusActivity> controller = Robolectric.buildActivity(VenusActivity.class).setup();
		VenusActivity activity = controller.get();
		assertTrue(activity.isResumed());
		assertSame(activity, VenusActivity.appActivity);
		assertSame(RuntimeEnvironment.getApplication(), VenusActivity.appContext);
		assertNotNull(LuaManager.getInstance().getPlugin("Utils"));
	}
}
