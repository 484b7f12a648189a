/*
 * Timer tick that, unless the notifier was cancelled, sets the next of six frames as both the
 * notification's image and its status icon, then reposts the notification.
 */
package com.evlevio.bestpayclientlite.ui;

import com.calnolor.activity.R;

import java.util.TimerTask;

final class NotificationAnimTask extends TimerTask {
	final DownloadNotifier owner;

	NotificationAnimTask(DownloadNotifier owner) {
		this.owner = owner;
	}

	public final void run() {
		if (!this.owner.cancelled) {
			this.owner.notification.contentView
					.setImageViewResource(
							R.string.gdmap_china,
							this.owner.iconFrames[this.owner.frameIndex % 6]);
			this.owner.notification.icon = this.owner.iconFrames[this.owner.frameIndex % 6];
			// The index only grows, and the modulo 6 above cycles the frames 0 to 5.
			this.owner.frameIndex = this.owner.frameIndex + 1;
			this.owner.updateNotification();
		}
	}
}
