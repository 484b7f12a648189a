/*
 * Builds a BackDismissDialog from an inflated layout. create wires the title and message text
 * views onto the dialog's fields, then fills the body with either the message or a custom view.
 * Only setMessage is exposed, so title and customView stay null and cancelable stays false, which
 * gives every created dialog a refused back key-down.
 */
package com.evlevio.bestpayclientlite.ui;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.activity.R;

public final class DialogBuilder {
	private boolean cancelable;
	private Context context;
	private View customView;
	private String message;
	private String title;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	public final BackDismissDialog create() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
		BackDismissDialog backDismissDialog = new BackDismissDialog(context, cancelable);
		View view = layoutInflater.inflate(R.layout.notification_custom_builder, null);
		backDismissDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		backDismissDialog.titleView = (TextView) view.findViewById(R.string.button_custom_product_search);
		backDismissDialog.titleView.setText(title);
		backDismissDialog.messageView = (TextView) view.findViewById(R.string.button_dial);
		backDismissDialog.messageView.setText(message);
		((TextView) view.findViewById(R.string.button_dial)).setMovementMethod(ScrollingMovementMethod.getInstance());
		// The message takes priority: the custom view replaces the container's children only when
		// no message was set.
		if (message != null) {
			((TextView) view.findViewById(R.string.button_dial)).setText(message);
		} else if (customView != null) {
			((LinearLayout) view.findViewById(R.string.qq)).removeAllViews();
			((LinearLayout) view.findViewById(R.string.qq)).addView(customView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		backDismissDialog.setContentView(view);
		return backDismissDialog;
	}

	public final DialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}
}
