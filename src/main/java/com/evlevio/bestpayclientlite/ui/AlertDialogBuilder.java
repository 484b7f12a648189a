/*
 * Builds a custom dialog from one fixed inflated layout. Setters collect the title, message,
 * button texts and listeners, a content view and cancel settings, and create() applies them in one
 * pass to a new BaseDialog. Button setters pick a slot by platform version: below Ice Cream
 * Sandwich a positive call fills the positive slot, and from it on the same call fills the
 * negative slot, and the reverse for negative calls. The click wrappers read the listener from
 * this builder at click time, so later setter calls change what an existing dialog's buttons do.
 */
package com.evlevio.bestpayclientlite.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.activity.R;

public final class AlertDialogBuilder {
	private Context context;
	private String message;
	private String title;
	DialogInterface.OnClickListener positiveListener; // 确定按钮的监听器
	DialogInterface.OnClickListener negativeListener; // 取消按钮的监听器
	private String positiveText; // 确定按钮展示的内容
	private String negativeText; // 取消按钮展示的内容
	/**
	 * Boxed so setCancelable can take a Boolean; it starts false, so dialogs cannot be cancelled
	 * unless asked.
	 */
	private Boolean cancelable;
	private View contentView;
	private View footerView;
	private DialogInterface.OnCancelListener cancelListener;

	public AlertDialogBuilder(Context context) {
		super();
		this.context = context;
		this.cancelable = false;
	}

	/**
	 * Each call inflates a fresh layout and dialog, so one builder can produce several dialogs
	 * that share the same listeners.
	 */
	public final BaseDialog create() {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final BaseDialog dialog = new BaseDialog(context);
		View layout = inflater.inflate(R.layout.bdmap_popview_item_restaurant2,
				null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) layout.findViewById(R.string.foursquare)).setText(title);
		// A null passed to setCancelable throws here when unboxed.
		dialog.setCancelable(this.cancelable);
		dialog.setOnCancelListener(this.cancelListener);

		// set the confirm button
		if (positiveText != null) {
			((Button) layout.findViewById(R.string.flickr)).setText(positiveText);
				// With text but no listener the button is shown but clicks do nothing; a null text
				// hides the button instead.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.string.flickr))
							.setOnClickListener(new PositiveButtonListener(this, dialog));
				}
		} else {
			// if no confirm button just set the visibility to GONE
			layout.findViewById(R.string.flickr).setVisibility(
					View.GONE);
		}
		// set the cancel button
		if (negativeText != null) {
			((Button) layout.findViewById(R.string.tumblr)).setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.string.tumblr))
							.setOnClickListener(new NegativeButtonListener(this, dialog));
				}
		} else {
			layout.findViewById(R.string.tumblr).setVisibility(
					View.GONE);
		}
		// set the content message
		if (message != null) {
			((TextView) layout.findViewById(R.string.pinterest)).setText(message);
		} else if (footerView != null) {
			((LinearLayout) layout.findViewById(R.string.qq)).removeAllViews();
			((LinearLayout) layout.findViewById(R.string.qq)).addView(footerView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// The footer fills its container only when no message was set, but the content view
		// replaces its container's children whether or not there is a message.
		if (contentView != null) {
			((LinearLayout) layout.findViewById(R.string.googleplus)).removeAllViews();
			((LinearLayout) layout.findViewById(R.string.googleplus)).addView(contentView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		dialog.setContentView(layout);
		return dialog;
	}

	public final AlertDialogBuilder setMessage(int messageId) {
		// The cast requires the resource to be plain text, because getText returns a CharSequence
		// that is not a String when the resource has styling.
		this.message = (String) context.getText(messageId);
		return this;
	}

	public final AlertDialogBuilder setPositiveButton(int textId,
			DialogInterface.OnClickListener listener) {
		// On API 14 and above a positive call lands in the negative slot, so its text goes on the
		// button that create() wires to the negative listener, and clicks report BUTTON2.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.positiveText = (String) context.getText(textId);
			this.positiveListener = listener;
		} else {
			this.negativeText = (String) context.getText(textId);
			this.negativeListener = listener;
		}
		return this;
	}

	public final AlertDialogBuilder setContentView(View contentView) {
		this.contentView = contentView;
		return this;
	}

	public final AlertDialogBuilder setCancelable(Boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public final AlertDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public final AlertDialogBuilder setPositiveButton(String text,
			DialogInterface.OnClickListener listener) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.positiveText = text;
			this.positiveListener = listener;
		} else {
			this.negativeText = text;
			this.negativeListener = listener;
		}
		return this;
	}

	public final AlertDialogBuilder setTitle(int titleId) {
		this.title = (String) context.getText(titleId);
		return this;
	}

	public final AlertDialogBuilder setNegativeButton(String text,
			DialogInterface.OnClickListener listener) {
		// Mirror of setPositiveButton: below API 14 this fills the negative slot, otherwise the
		// positive one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.negativeText = text;
			this.negativeListener = listener;
		} else {
			this.positiveText = text;
			this.positiveListener = listener;
		}
		return this;
	}

	public final AlertDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public final AlertDialogBuilder setNegativeButton(int textId,
			DialogInterface.OnClickListener listener) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.negativeText = (String) context.getText(textId);
			this.negativeListener = listener;
		} else {
			this.positiveText = (String) context.getText(textId);
			this.positiveListener = listener;
		}
		return this;
	}

}
