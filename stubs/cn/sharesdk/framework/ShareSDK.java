package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.system.text.ShortMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ShareSDK social sharing library's entry point (a vendor SDK this project cannot
 * have): hands out one platform per name. "ShortMessage" is the system SMS platform; any other
 * name is a network platform that answers from what it was given.
 */
public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	private static Context context;

	public static void initSDK(Context cxt) {
		context = cxt;
	}

	public static synchronized Platform getPlatform(Context cxt, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			Context c = cxt != null ? cxt : context;
			platform = ShortMessage.NAME.equals(name) ? new ShortMessage(c) : new Platform(c, name);
			platforms.put(name, platform);
		}
		return platform;
	}
}
