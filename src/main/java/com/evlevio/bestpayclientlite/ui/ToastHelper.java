/*
 * Shows a fixed text in a custom toast layout at the bottom of the screen, offset by 3 and 148
 * pixels. showShort keeps its toast and cancels the previous one before showing, so rapid calls
 * replace each other. showLong makes an independent toast each time, and the kept reference never
 * cancels it.
 */
package com.evlevio.bestpayclientlite.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastHelper {
	int offsetX;
	int offsetY;
	Context context;
	String text;
	Toast toast;

	public ToastHelper(Context context, String text) {
		this.context = context;
		this.text = text;
		this.offsetX = 3;
		this.offsetY = 148;
	}

	public final void showShort() {
		// Only short toasts are tracked, so this cancels a previous short toast and never a long
		// one.
		if (this.toast != null) {
			this.toast.cancel();
		}
		this.toast = new Toast(this.context);
		final View view = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				2130903064, null);
		((TextView) view.findViewById(2131230876)).setText(this.text);
		this.toast.setView(view);
		this.toast.setGravity(Gravity.BOTTOM, this.offsetX, this.offsetY);
		this.toast.setDuration(Toast.LENGTH_SHORT);
		this.toast.show();
	}

	public final void showLong() {
		final Toast toast = new Toast(this.context);
		final View view = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				2130903064, null);
		((TextView) view.findViewById(2131230876)).setText(this.text);
		toast.setView(view);
		toast.setGravity(Gravity.BOTTOM, this.offsetX, this.offsetY);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

}
