package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the Baidu push SDK's custom notification style: keeps the layout, the view ids and
 * the settings it is given, for the push service to build notifications from.
 */
public class CustomPushNotificationBuilder {

	private final int layoutId;
	private final int iconId;
	private final int titleId;
	private final int textId;
	private int flags;
	private int statusbarIcon;
	private int layoutDrawable;
	private int defaults;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		this.flags = flags;
	}

	public void setStatusbarIcon(int icon) {
		this.statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		this.layoutDrawable = drawable;
	}

	public void setNotificationDefaults(int defaults) {
		this.defaults = defaults;
	}

	/** Read-back: layout, icon, title, text view ids, flags, status bar icon, layout drawable. */
	public int[] getIds() {
		return new int[] {layoutId, iconId, titleId, textId, flags, statusbarIcon, layoutDrawable};
	}

	/** Read-back: the sound and vibrate defaults. */
	public int getNotificationDefaults() {
		return defaults;
	}
}
