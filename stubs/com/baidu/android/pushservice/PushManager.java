package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Baidu push SDK's PushManager (a vendor SDK and push service this project cannot
 * have). It keeps what it is told, so it can be read back: the api key push was started with,
 * whether push is enabled, location reporting, the activity last started, the tags and the
 * notification builders by id. A host call delivers a message as the service does (deliverMessage).
 */
public class PushManager {

	private static String apiKey;
	private static boolean enabled;
	private static boolean lbs;
	private static Activity activity;
	private static final Set<String> tags = new LinkedHashSet<String>();
	private static final Map<Integer, CustomPushNotificationBuilder> builders =
			new HashMap<Integer, CustomPushNotificationBuilder>();

	/**
	 * This method only records the key and sets enabled; context and login type are ignored. The
	 * Baidu SDK starts its push service here.
	 */
	public static synchronized void startWork(Context context, int loginType, String key) {
		apiKey = key;
		enabled = true;
	}

	public static synchronized boolean isPushEnabled(Context context) {
		return enabled;
	}

	public static synchronized void resumeWork(Context context) {
		enabled = true;
	}

	public static synchronized void stopWork(Context context) {
		enabled = false;
	}

	public static synchronized void enableLbs(Context context) {
		lbs = true;
	}

	public static synchronized void disableLbs(Context context) {
		lbs = false;
	}

	public static synchronized void activityStarted(Activity a) {
		activity = a;
	}

	public static synchronized void activityStoped(Activity a) {
		if (activity == a) {
			activity = null;
		}
	}

	public static synchronized void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	public static synchronized void setTags(Context context, List<String> list) {
		tags.addAll(list);
	}

	public static synchronized void delTags(Context context, List<String> list) {
		tags.removeAll(list);
	}

	/** Host call: the push service delivers a message; the app receives its broadcast only while
	 * push work was started with an api key and is enabled. */
	public static void deliverMessage(Context context, String message) {
		synchronized (PushManager.class) {
			if (apiKey == null || !enabled) {
				return;
			}
		}
		context.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(context.getPackageName())
				.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, message));
	}

	/** Read-back: the api key of the last startWork, or null. */
	public static synchronized String getApiKey() {
		return apiKey;
	}

	/** Read-back: whether location reporting is on. */
	public static synchronized boolean isLbsEnabled() {
		return lbs;
	}

	/** Read-back: the tags set and not deleted, in the order they were first set. */
	public static synchronized Set<String> getTags() {
		return new LinkedHashSet<String>(tags);
	}

	/** Read-back: the builder registered under the id, or null. */
	public static synchronized CustomPushNotificationBuilder getNotificationBuilder(int id) {
		return builders.get(id);
	}
}
