/*
 * Writes debug messages to the Android log under one shared tag.
 */
package com.calnolor.video;

import android.util.Log;

public final class Util {

	private static final String TAG = "Venus";

	public static void Trace(String msg) {
		Log.d(TAG, msg);
	}
}
