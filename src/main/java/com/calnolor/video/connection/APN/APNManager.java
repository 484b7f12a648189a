/*
 * Switches the device's mobile data on or off. It reaches, through reflection, the service object
 * held by the system ConnectivityManager and invokes its setMobileDataEnabled method. openAPN and
 * closeAPN run the same lookup and differ only in the boolean they pass. Both fetch the manager
 * from this activity's context, so they need an activity that has been created.
 */
package com.calnolor.video.connection.APN;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class APNManager extends Activity {
	Uri uri = Uri.parse("content://telephony/carriers");

	private APNManager instance = null;
	private ConnectivityManager connectivityManager = null;

	private String TAG = "APN";

	/**
	 * Gives this started activity, whose context reaches the system services.
	 */
	public APNManager getInstance() {
		if (instance == null) {
			instance = this;
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 开启移动数据连接
	 */
	public void openAPN() {
		connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {

			Class managerClass = Class.forName(ConnectivityManager.class.getName());
			// Looks up the manager's private mService field; setAccessible lets the reflective get
			// below read it despite its access modifier.
			Field field = managerClass.getDeclaredField("mService");
			field.setAccessible(true);

			Object service = field.get(connectivityManager);
			Class serviceClass = Class.forName(service.getClass().getName());
			Log.i(TAG, "class3:" + service.getClass().getName());
			// The method is searched on the runtime class of the service object, and
			// getDeclaredMethod finds it only if that concrete class itself declares it.
			Method method = serviceClass.getDeclaredMethod("setMobileDataEnabled",
					boolean.class);
			method.setAccessible(true);
			method.invoke(service, true);
		} catch (Exception e) {
			// Any lookup or invocation failure is only logged, so callers get no signal that the
			// switch did not happen.
			e.printStackTrace();
		}
	}

	/**
	 * 关闭移动数据连接
	 */
	public void closeAPN() {
		connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {

			Class managerClass = Class.forName(ConnectivityManager.class.getName());
			Field field = managerClass.getDeclaredField("mService");
			field.setAccessible(true);

			Object service = field.get(connectivityManager);
			Class serviceClass = Class.forName(service.getClass().getName());
			Log.i(TAG, "class3:" + service.getClass().getName());
			Method method = serviceClass.getDeclaredMethod("setMobileDataEnabled",
					boolean.class);
			method.setAccessible(true);
			method.invoke(service, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
