/*
 * Wraps the Baidu push SDK behind a lazily created singleton that keeps the context from its first
 * creation. setPushEnable starts the push service on the first enable, resumes it on later enables
 * if it is off, and stops it on disable. setConfig rebuilds the sound and vibrate bitmask, then
 * calls setNotifyStyle, which creates the custom notification builder once and registers it with
 * the new defaults. setTags and delTags turn a tag string into a list and pass it to the SDK.
 */
package com.calnolor.video.baidupush;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.VenusApplication;

import java.util.List;

/**
 * 百度推送管理类
 */
public class BaiduPushManager {
	/**
	 * Created once by getInstance(Context); a context passed on any later call is ignored.
	 */
	private static BaiduPushManager instance = null;
	private Context mContext;
	/**
	 * Cleared after the first startWork, so later enables resume the service instead of starting
	 * it again.
	 */
	private boolean isFirstStart = true;

	/**
	 * Built on the first setNotifyStyle call and reused afterwards; only its notification defaults
	 * change on later calls.
	 */
	private CustomPushNotificationBuilder cBuilder = null;

	private BaiduPushManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 获得实例
	 * 
	 * @param context
	 *            参数
	 * @return 实例
	 */
	public static BaiduPushManager getInstance(Context context) {
		if (instance == null)
			instance = new BaiduPushManager(context);
		return instance;
	}
	/**
	 * Returns null until getInstance(Context) has been called at least once.
	 */
	public static BaiduPushManager getInstance() {
		return instance;
	}

	/**
	 * 设置推送使能
	 * 
	 * @param bFlag
	 *            标志
	 */
	public void setPushEnable(boolean bFlag) {
		Log.d("BaiduPushManager", "======setPushEnable:"+bFlag);
		// Debug mode is switched on for both enable and disable calls.
		PushSettings.enableDebugMode(mContext, true);
		if (bFlag) {
			if (isFirstStart) {
				// The API key is read with Utils.getMetaValue under the name "api_key".
				PushManager
						.startWork(mContext, 0,
								Utils.getMetaValue(mContext, "api_key"));
				isFirstStart = false;
			} else {

				// Resumes only when the SDK reports push as off, for example after an earlier
				// disable called stopWork.
				boolean isEnabled = PushManager.isPushEnabled(mContext);
				if (!isEnabled) {
					PushManager.resumeWork(mContext);
				}
			}
			PushManager.enableLbs(mContext);
			PushManager.activityStarted(VenusActivity.appActivity);
			
		} else {
			PushManager.stopWork(mContext);
			PushManager.disableLbs(mContext);
			PushManager.activityStoped(VenusActivity.appActivity);
			
		}
	}

	/**
	 * 设置通知样式
	 */
	private void setNotifyStyle() {
		if (cBuilder == null) {
			// Layout, view and drawable ids are looked up by name at runtime; Android's
			// getIdentifier returns 0 for a name it cannot find.
			cBuilder = new CustomPushNotificationBuilder(
					mContext,
					VenusApplication
							.getInstance()
							.getResources()
							.getIdentifier("notification_custom_builder",
									"layout",
									VenusApplication.getInstance()
											.getPackageName()),
					VenusApplication.getInstance().getResources()
							.getIdentifier("notification_icon", "id",
									VenusApplication.getInstance().getPackageName()),
					VenusApplication.getInstance().getResources()
							.getIdentifier("notification_title", "id",
									VenusApplication.getInstance().getPackageName()),
					VenusApplication.getInstance().getResources()
							.getIdentifier("notification_text", "id",
									VenusApplication.getInstance().getPackageName()));
			cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);// 设置自动清除
			cBuilder.setStatusbarIcon(mContext.getApplicationInfo().icon);
			cBuilder.setLayoutDrawable(VenusApplication
					.getInstance()
					.getResources()
					.getIdentifier("simple_notification_icon", "drawable",
							VenusApplication.getInstance().getPackageName()));
		}
		// Set on every call, outside the creation branch, so a reused builder still picks up the
		// latest config.
		cBuilder.setNotificationDefaults(config);
		// The builder is registered under id 1.
		PushManager.setNotificationBuilder(mContext,
				1, cBuilder);
	}

	/**
	 * Sound and vibrate are both on until setConfig is first called.
	 */
	private int config = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

	/**
	 * 配置通知栏样式
	 * @param bVibrator 震动
	 * @param bVoice 声音
	 */
	public void setConfig(boolean bVibrator, boolean bVoice) {
		// Reset before OR-ing so earlier flags do not carry over; for example, setConfig(true,
		// false) leaves only DEFAULT_VIBRATE, and (false, false) leaves 0.
		config = 0;
		if (bVibrator)
			config |= Notification.DEFAULT_VIBRATE;
		if (bVoice)
			config |= Notification.DEFAULT_SOUND;
		// Must run after config is rebuilt, because setNotifyStyle reads config.
		setNotifyStyle();
	}

	/**
	 * 设置标签
	 * @param msgtags 消息标签
	 */
	public void setTags(String msgtags) {
		// Utils.getTagsList turns the tag string into the list the SDK takes.
		List<String> tags = Utils.getTagsList(msgtags);
		PushManager.setTags(mContext, tags);
	}

	/**
	 * 删除标签
	 * @param msgtags 消息标签
	 */
	public void delTags(String msgtags) {
		List<String> tags = Utils.getTagsList(msgtags);
		PushManager.delTags(mContext, tags);
	}
}
