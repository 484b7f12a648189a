package com.calnolor.video;

import com.evlevio.bestpayclientlite.util.ApplicationVar;

/**
 * The app's application: the payment client's ApplicationVar, plus the engine's install path.
 */
public class VenusApplication extends ApplicationVar {

	/** Where the engine keeps its files, ending in "/"; native libraries lie below it. */
	public static String appAbsPath;

	/**
	 * This is set in onCreate and is null until the application has been created.
	 */
	private static VenusApplication instance;

	public static VenusApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The trailing "/" lets callers append file names directly.
		appAbsPath = getFilesDir().getAbsolutePath() + "/";
	}
}
