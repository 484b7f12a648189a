/*
 * Builds request parameters from device, package and session data and queues them on
 * RequestDispatcher, whose worker thread later sends them and answers through the activity's
 * handler. Each method fills a list of name-value pairs, or for refresh an extras map, and
 * enqueues one ServiceRequest with the action code the dispatcher switches on. Nothing is sent
 * here. The reply arrives as a Message whose what code differs from the action code.
 */
package com.evlevio.bestpayclientlite.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.evlevio.bestpayclientlite.impl.ActivityImpl;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.evlevio.bestpayclientlite.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public final class ActivityRouter {
	/**
	 * Queues action 1023, which the dispatcher sends as clientupdate.v2 and answers as message
	 * 1026.
	 */
	public static void requestClientUpdate(ActivityImpl activity) {
		String version = android.os.Build.VERSION.RELEASE;
		String model = android.os.Build.MODEL;
		
		
		String channelId = AppUtil.getChannelId(activity);
		String currentVersion = "1.0.0";
		// If the package lookup fails, CURRENTVERSION keeps the fallback 1.0.0 and the request is
		// still queued.
		try {
			PackageInfo pinfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			currentVersion = pinfo.versionName.toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		List list = new ArrayList();
		list.add(new BasicNameValuePair("CHANNELID", channelId));
		list.add(new BasicNameValuePair("TYPE", "01"));
		list.add(new BasicNameValuePair("IMSI", 
				DeviceUtil.getImsi(activity)));
		list.add(new BasicNameValuePair("CURRENTVERSION",
				currentVersion));
		list.add(new BasicNameValuePair("SYSTEM", "android"));
		list.add(new BasicNameValuePair("SYSVERSION", version));
		list.add(new BasicNameValuePair("PHONE", model));
		// PRODUCTNO and LOCATION go out empty here, unlike requestBalance, which fills them from
		// appVar.
		list.add(new BasicNameValuePair("PRODUCTNO", ""));
		list.add(new BasicNameValuePair("LOCATION", ""));

		RequestDispatcher.enqueue(new ServiceRequest(1023, activity, list));
	}

	/**
	 * Queues action 1020, sent as lnu with the cached login token; the answer arrives as message
	 * 1023.
	 */
	public static void requestLoginState(ActivityImpl activity) {
		String version = android.os.Build.VERSION.RELEASE;
		String currentVersion = "1.0.0";
		try {
			PackageInfo pinfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			currentVersion = pinfo.versionName.toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		String model = android.os.Build.MODEL;

		List list = new ArrayList();
		list.add(new BasicNameValuePair("TYPE", "01"));
		list.add(new BasicNameValuePair("IMSI", DeviceUtil
				.getImsi(activity)));
		list.add(new BasicNameValuePair("CURRENTVERSION",
				currentVersion));
		list.add(new BasicNameValuePair("LOGINTOKEN",
				activity.appVar.getLoginTokenCache()));
		list.add(new BasicNameValuePair("SYSTEM", "android"));
		list.add(new BasicNameValuePair("SYSVERSION", version));
		list.add(new BasicNameValuePair("PHONE", model));
		list.add(new BasicNameValuePair("PRODUCTNO", ""));
		list.add(new BasicNameValuePair("LOCATION", ""));

		RequestDispatcher.enqueue(new ServiceRequest(1020, activity, list));
	}

	/**
	 * Queues action 1019, which is not sent at once: the dispatcher starts a PollTask that repeats
	 * the lnu call and posts message 1022 when polling ends. Unlike requestLoginState, this list
	 * carries no LOGINTOKEN.
	 */
	public static void requestPayStatus(ActivityImpl activity) {
		String version = android.os.Build.VERSION.RELEASE;
		
		String currentVersion = "1.0.0";
		try {
			PackageInfo pinfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			currentVersion = pinfo.versionName.toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		String model = android.os.Build.MODEL;

		List list = new ArrayList();
		list.add(new BasicNameValuePair("TYPE", "01"));
		
		list.add(new BasicNameValuePair("IMSI",
						DeviceUtil.getImsi(activity)));
		
		list.add(new BasicNameValuePair("CURRENTVERSION",
				currentVersion));
		list.add(new BasicNameValuePair("SYSTEM", "android"));
		list.add(new BasicNameValuePair("SYSVERSION", version));
		list.add(new BasicNameValuePair("PHONE", model));
		list.add(new BasicNameValuePair("PRODUCTNO", ""));
		list.add(new BasicNameValuePair("LOCATION", ""));

		RequestDispatcher.enqueue(new ServiceRequest(
				1019, activity, list));
	}

	/**
	 * Queues action 1008, sent as querybalance and answered as message 1002; ACCOUNT is always 00.
	 */
	public static void requestBalance(ActivityImpl activity) {
		List list = new ArrayList();
		list.add(new BasicNameValuePair("PRODUCTNO", activity.appVar
				.getProductNo()));
		list.add(new BasicNameValuePair("ACCOUNT", "00"));
		list.add(new BasicNameValuePair("LOCATION", activity.appVar
				.getLocation()));

		RequestDispatcher.enqueue(new ServiceRequest(
				1008, activity, list));
	}

	/** Checks the session's order again (request 1007), as on opening the chooser. */
	public static void refresh(ActivityImpl activity) {
		Map<String, Object> arguments = new HashMap<String, Object>();
		// The dispatcher reads the OrderInfo back from this key, so the order must travel in the
		// extras map, not in a params list.
		arguments.put("order", activity.appVar.getSessionInfo());
		RequestDispatcher.enqueue(new ServiceRequest(1007, activity, arguments));
	}
}
