/*
 * Shows and updates one progress notification per caller-chosen ID, using a custom layout with a
 * time label, content text and a 0–100 progress bar. A lazily created singleton keeps the built
 * Notification for each ID in a SparseArray. The first call for an ID builds and posts it, and
 * later calls only refresh its views and repost it. Reaching 100 percent removes the notification
 * and forgets the ID.
 */
package com.calnolor.video.downloadnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.calnolor.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationProcess {
	private static NotificationProcess instance = null;
	/**
	 * Fetched from the context only when a notification is first built; the update branch relies
	 * on it being set, which holds because an ID enters the map only after this is assigned.
	 */
	NotificationManager m_NotificationManager = null;
	SparseArray<Notification> m_mapNotification = new SparseArray<Notification>();
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static NotificationProcess getInstance() {
		if (instance == null) {
			instance = new NotificationProcess();
		}
		return instance;
	}
	
	/**
	 * Always returns true. The title, sound, vibrate, context and intent arguments are read only
	 * when the ID is new; later calls apply just the time, content text and percent.
	 */
	public boolean showNotificationProcess(int nID, String showTitle, String showContent, int nPercent, int enableSound, int vibrate, Context context, Intent intent) {
		Notification m_notification = m_mapNotification.get(nID);
		if (null != m_notification) {
			/*下载进度通知栏已经创建，修改通知栏*/
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			String strTime = formatter.format(new Date());
			m_notification.contentView.setTextViewText(R.id.notificationProcessTime, strTime);
			m_notification.contentView.setTextViewText(R.id.showNoitficationProcessContent, showContent);
			// The maximum is fixed at 100, so nPercent is a percentage: 45 fills 45 of 100.
			m_notification.contentView.setProgressBar(R.id.progressbar, 100, nPercent, false);
			m_NotificationManager.notify(nID, m_notification);
			// The final state is posted and then cancelled at once. Deleting the entry means a
			// later call with the same ID builds a fresh notification.
			if (nPercent >= 100) {
				m_NotificationManager.cancel(nID);
				m_mapNotification.delete(nID);
			} 
		} else {
			/*未创建下载进度通知栏*/
			PendingIntent pIntent = PendingIntent.getBroadcast(context, nID, intent, 0);
			Notification m_notification1 = new Notification(R.drawable.notification, showTitle, System.currentTimeMillis());
			m_notification1.contentIntent = pIntent;
			m_notification1.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_process);
			
			if (enableSound != 0) {
				// A non-zero enableSound also turns on the lights flag along with the default
				// notification sound.
				m_notification1.flags |= Notification.FLAG_SHOW_LIGHTS;
				m_notification1.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
			if (vibrate != 0) {
				// The pattern waits 500 ms, then vibrates for 500 ms.
				m_notification1.vibrate = new long[] { 500, 500 };
			}
			/*把Notification通知栏设置为持续进行中，不可清除*/
			m_notification1.flags |= Notification.FLAG_ONGOING_EVENT;
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			String strTime = formatter.format(new Date());
			m_notification1.contentView.setTextViewText(R.id.notificationProcessTime, strTime);
			m_notification1.contentView.setTextViewText(R.id.showNoitficationProcessContent, showContent);
			m_notification1.contentView.setProgressBar(R.id.progressbar, 100, nPercent, false);
			if (m_NotificationManager== null) {
				m_NotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
			}
			/* 发起通知 */ 
			m_NotificationManager.notify(nID, m_notification1); 
			// Stored only after posting, so later calls for this ID take the update branch.
			m_mapNotification.put(nID, m_notification1);
		}
		return true;
	}
}
