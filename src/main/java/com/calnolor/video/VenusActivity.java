package com.calnolor.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calnolor.video.baidupush.BaidupushObserver;
import com.calnolor.video.bestpay.Bestpay;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.Utils;
import com.calnolor.video.share.ShareObserver;

/**
 * The launcher: keeps the context the plugins use, registers them with the Lua engine and hands
 * the payment client's result to the pay bridge.
 */
public class VenusActivity extends Activity {

	/**
	 * Both are set in onCreate and are null before it runs. They are static so plugins can reach
	 * them without holding the activity.
	 */
	public static Context appContext;
	public static Activity appActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the application context, not the activity, so it outlives this screen.
		appContext = getApplicationContext();
		appActivity = this;
		LuaManager engine = LuaManager.getInstance();
		// Plugins are registered under the names Lua calls them by. Each onCreate registers the
		// same singletons again under those names.
		engine.register("Utils", Utils.getInstance());
		engine.register("Share", ShareObserver.getInstance());
		engine.register("Baidupush", BaidupushObserver.getInstance());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the payment client started by Bestpay.javaPayOrder
		if (requestCode == 103) {
			Bestpay.onActivityResult(requestCode, resultCode, data);
		}
	}
}
