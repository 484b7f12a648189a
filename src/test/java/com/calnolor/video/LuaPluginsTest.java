/*
 * Drives the Utils, Share and Baidupush plugins through LuaManager.call with an action name, a
 * JSON array of positional arguments and a callback id, then checks the lists of payloads recorded
 * per callback id. Each test launches VenusActivity first so the plugins can be found. Listener
 * ids set with setListen or setDateOrTimeListen come before the calls whose outcomes are checked,
 * and results are read only after idling the main looper.
 */
package com.calnolor.video;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.calnolor.activity.R;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaResult;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Lua plugins as the engine calls them: action, JSON arguments, callback id. */
@RunWith(RobolectricTestRunner.class)
public class LuaPluginsTest {

	/**
	 * Every call and every answers lookup goes through this one instance from getInstance.
	 */
	private final LuaManager engine = LuaManager.getInstance();

	@Before
	public void launch() {
		// Building the launcher through setup is what makes the plugins available; AppStartTest
		// checks Utils after the same step.
		Robolectric.buildActivity(VenusActivity.class).setup();
	}

	/** The engine's calls come one by one on the main thread, which runs in between. */
	private List<String> answers(String callbackId) {
		// Idling first lets queued dialog, share and push callbacks run, so their payloads are
		// recorded before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		return engine.answers(callbackId);
	}

	/**
	 * Expected payload: the JSON string of an OK LuaResult carrying the message, compared as a
	 * whole string with what answers returns.
	 */
	private static String ok(String message) {
		return new LuaResult(LuaResult.Status.OK, message).getJSONString();
	}

	@Test
	public void pickedDateAndTimeReachTheListenCallback() throws Exception {
		engine.call("Utils", "setDateOrTimeListen", "[]", "cbPick");
		engine.call("Utils", "getDate", "[]", "cb");
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month index 2 with day 5 must come back as month 3
		// and day 5 in the payload.
		date.updateDate(2024, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date goes to cbPick, the listen id, not to cb, the id given to getDate itself.
		assertEquals(asList(ok("2024-3-5")), answers("cbPick"));
		engine.call("Utils", "getTime", "[]", "cb");
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Payloads accumulate per id: the time is appended after the date, with hour and minute
		// unpadded, so 9 and 5 give 9:5.
		assertEquals(asList(ok("2024-3-5"), ok("9:5")), answers("cbPick"));
	}

	@Test
	public void smsShareOpensTheComposerAndEachPlatformReports() throws Exception {
		engine.call("Share", "setListen", "[]", "cbShare");
		// Arguments are positional: a type, the number, a title, the text and an image path; the
		// number becomes the smsto: data and the text the sms_body extra.
		engine.call("Share", "shareByShortMessage", "[1,\"10086\",\"Title\",\"See this\",\"\"]", "cb");
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("See this", sms.getStringExtra("sms_body"));
		engine.call("Share", "shareByWeixinFriends", "[4,\"Title\",\"See this\",\"\",\"http://example.com\"]", "cb");
		// Both platforms report to the one listen id, so cbShare holds their outcomes in call
		// order, each as platform name and event.
		assertEquals(asList(ok("shortMessage,onComplete"), ok("WechatMoments,onComplete")), answers("cbShare"));
	}

	@Test
	public void pushSettingsReachThePushService() throws Exception {
		engine.call("Baidupush", "setListen", "[]", "cbPush");
		engine.call("Baidupush", "setPushEnable", "[1]", "cb");
		// Enabling push hands the configured API key to PushManager and turns it on.
		assertEquals("stand-in-push-api-key", PushManager.getApiKey());
		assertEquals(true, PushManager.isPushEnabled(null));
		// A message delivered through PushManager reaches the Baidupush listen id unchanged.
		PushManager.deliverMessage(RuntimeEnvironment.getApplication(), "今晚八点有新节目");
		assertEquals(asList(ok("今晚八点有新节目")), answers("cbPush"));
		engine.call("Baidupush", "setConfig", "[1,0]", "cb");
		// After setConfig, builder 1 has vibration as its notification defaults and the custom
		// builder layout as its first id.
		assertEquals(Notification.DEFAULT_VIBRATE, PushManager.getNotificationBuilder(1).getNotificationDefaults());
		assertEquals(R.layout.notification_custom_builder, PushManager.getNotificationBuilder(1).getIds()[0]);
		// Tags are split on commas with spaces trimmed, so this string gives news, sport and
		// music; delTags then removes sport, and the comparison is by set equality.
		engine.call("Baidupush", "setTags", "[\"news, sport,music\"]", "cb");
		engine.call("Baidupush", "delTags", "[\"sport\"]", "cb");
		assertEquals(new java.util.LinkedHashSet<String>(asList("news", "music")), PushManager.getTags());
		engine.call("Baidupush", "setPushEnable", "[0]", "cb");
		assertEquals(false, PushManager.isPushEnabled(null));
		// With push turned off, this message never reaches the listener, so cbPush still holds
		// only the first one.
		PushManager.deliverMessage(RuntimeEnvironment.getApplication(), "明早新闻");
		assertEquals(asList(ok("今晚八点有新节目")), answers("cbPush"));
	}

	@Test
	public void missingArgumentsAndResultsWithoutAListener() throws Exception {
		// The tags are read before the failing call and compared again after it.
		Set<String> tags = PushManager.getTags();
		// An empty argument array leaves no tag string to read, so the call returns JSON_EXCEPTION
		// and the tags stay as they were.
		assertEquals(LuaResult.Status.JSON_EXCEPTION, engine.call("Baidupush", "setTags", "[]", "cb").getStatus());
		assertEquals(tags, PushManager.getTags());
		assertEquals(LuaResult.Status.JSON_EXCEPTION,
				engine.call("Share", "shareByShortMessage", "[1,\"10086\"]", "cb").getStatus());
		// Too few share arguments also end in JSON_EXCEPTION, before any activity is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// No listener (as before any setListen): the outcome is dropped, not kept for a later one.
		engine.call("Share", "setListen", "[]", null);
		engine.call("Share", "shareByTencentWeibo", "[1,\"See this\",\"\"]", "cb");
		// Called only to idle the looper so this share finishes while no listener is set; its list
		// is not checked.
		answers("cb");
		engine.call("Share", "setListen", "[]", "cbLate");
		// A missing image stops before the share; an unknown type shares empty params, an error.
		engine.call("Share", "shareByWeixin", "[2,\"Title\",\"See this\",\"/no/such.png\",\"\"]", "cb");
		// The toast text is compared exactly as the plugin shows it.
		assertEquals("image isn't exists!", ShadowToast.getTextOfLatestToast());
		engine.call("Share", "shareByWeixin", "[3,\"Title\",\"See this\",\"\",\"\"]", "cb");
		// cbLate holds only the unknown type's error: neither the Tencent Weibo outcome from
		// before the listener was set nor the attempt stopped by the absent image reaches it.
		assertEquals(asList(ok("Wechat,onError")), answers("cbLate"));
	}
}
