/*
 * Shows a download notification with a progress bar and percentage text, and animates its icon by
 * cycling six drawables on a timer. show() must run first, because it creates the manager, the
 * notification and the timer that updateProgress, cancel, dismiss and the timer task all use. The
 * timer task reads the shared frame index and the cancelled flag. cancel() stops the animation by
 * setting that flag, while dismiss() only clears notifications.
 */
package com.evlevio.bestpayclientlite.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.calnolor.activity.R;

import java.text.DecimalFormat;
import java.util.Timer;

public final class DownloadNotifier {
	Notification notification;
	int[] iconFrames;
	Boolean cancelled;
	private DecimalFormat percentFormat;
	private Context context;
	private Timer timer;
	private NotificationManager notificationManager;
	int frameIndex;

	public DownloadNotifier(Context context) {
		this.iconFrames = new int[] { R.drawable.bpush_list_item_bg,
				R.drawable.bpush_message_prompt, R.drawable.bpush_return_btn,
				R.drawable.bpush_top_bg, R.drawable.divider,
				R.drawable.ic_download };
		this.frameIndex = 0;
		this.cancelled = false;
		this.context = context;
		// At most one decimal place, e.g. 2.5 of 7 is 35.714 and formats as 35.7.
		this.percentFormat = new DecimalFormat("##0.#");
	}

	public final void show() {
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		this.notification = new Notification(R.drawable.bpush_list_item_bg, "", 100L);
		this.notification.flags = Notification.FLAG_AUTO_CANCEL;
		this.notification.contentView = new RemoteViews(context.getPackageName(), 2130903057);
		this.notification.contentView.setProgressBar(
				R.string.gdmap_search_endmsg1, 100, 0, false);
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this.context,
				0, intent, 0);
		this.notification.contentIntent = contentIntent;
		this.timer = new Timer();
		// The first frame comes after 500 ms and then every 500 ms; the timer itself keeps running
		// after cancel(), which only makes each tick skip its work.
		this.timer.schedule(new NotificationAnimTask(this), 500L, 500L);
	}

	public final void updateProgress(double total, double downloaded) {
		// Once downloaded reaches total nothing is updated, so 100% is never drawn here; both
		// values are cast to int for the progress bar.
		if (downloaded < total) {
			this.notification.contentView.setProgressBar(
					R.string.gdmap_search_endmsg1, (int) total, (int) downloaded, false);
			this.notification.contentView
					.setTextViewText(
							R.string.gdmap_search_startmsg2,
							new StringBuilder().append(
									this.percentFormat.format(downloaded
											/ total * 100.0)).append("%")
									.toString());
			this.updateNotification();
		}
	}

	/**
	 * cancelAll removes every notification this app has posted, not just the download one.
	 */
	public final void cancel() {
		this.cancelled = true;
		this.notificationManager.cancelAll();
	}

	/**
	 * Every update reposts under the same fixed ID, replacing one notification instead of adding
	 * more.
	 */
	public final void updateNotification() {
		this.notificationManager.notify(19172439, this.notification);
	}

	public final void dismiss() {
		this.notificationManager.cancelAll();
	}
}
