/*
 * Collects a title, message, custom view and cancel settings, then create() inflates a fixed
 * layout into a new MessageDialog and binds them. The cancelable flag does double duty: it goes to
 * the dialog constructor as the back-allowed switch and to setCancelable, so a non-cancelable
 * dialog also absorbs Back presses. The title and message views are stored on the dialog so its
 * setMessage methods can change the text after creation.
 */
package com.evlevio.bestpayclientlite.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.activity.R;

public final class MessageDialogBuilder {
	private Context context;
	private String message;
	private String title;
	private View customView;
	/**
	 * Defaults to false, so without setCancelable the dialog cannot be cancelled and at first
	 * swallows Back.
	 */
	private boolean cancelable;
	private DialogInterface.OnCancelListener cancelListener;

	public MessageDialogBuilder(Context context) {
		this.context = context;
	}

	public final MessageDialogBuilder setDefaultTitle() {
		this.title = (String) context.getText(2131099736);
		return this;
	}

	public final MessageDialogBuilder setMessage(int messageId) {
		this.message = (String) context.getText(messageId);
		return this;
	}

	public final MessageDialogBuilder setCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
		return this;
	}

	public final MessageDialogBuilder setCustomView(View customView) {
		this.customView = customView;
		return this;
	}

	/**
	 * A null Boolean throws when unboxed into the primitive field.
	 */
	public final MessageDialogBuilder setCancelable(Boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public final MessageDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public final MessageDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public final MessageDialog create() {
		final LayoutInflater layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final MessageDialog dialog = new MessageDialog(this.context,
				this.cancelable);
		final View view = layoutInflater.inflate(
				2130903062, null);
		dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.titleView = (TextView) view.findViewById(R.string.button_custom_product_search);
		dialog.titleView.setText(this.title);
		dialog.messageView = (TextView) view.findViewById(R.string.button_dial);
		// The same view gets scrolling movement next, so a message longer than the view scrolls
		// inside it.
		dialog.messageView.setText(this.message);
		((TextView) view.findViewById(R.string.button_dial)).setMovementMethod(ScrollingMovementMethod
				.getInstance());
		dialog.setCancelable(this.cancelable);
		dialog.setOnCancelListener(this.cancelListener);
		// The custom view replaces the container's children only when no message was given, so a
		// message and a custom view never show together.
		if (this.message != null) {
			((TextView) view.findViewById(R.string.button_dial)).setText(this.message);
		} else if (this.customView != null) {
			((LinearLayout) view.findViewById(R.string.qq)).removeAllViews();
			((LinearLayout) view.findViewById(R.string.qq)).addView(this.customView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		dialog.setContentView(view);
		return dialog;
	}
}
