package com.baidu.android.pushservice;

import android.content.Context;

/** Stand-in for the Baidu push SDK's PushSettings: keeps the debug switch it is given. */
public class PushSettings {

	private static boolean debugMode;

	public static synchronized void enableDebugMode(Context context, boolean on) {
		debugMode = on;
	}

	/** Read-back: the last debug switch. */
	public static synchronized boolean isDebugMode() {
		return debugMode;
	}
}
