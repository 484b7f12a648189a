/*
 * Retry action for the points-price failure dialog: it dismisses the dialog, shows a message
 * dialog with a resource string, and enqueues service request 1015 for the activity on
 * RequestDispatcher.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;
import com.calnolor.activity.R;

final class PointPayRetryListener implements DialogInterface.OnClickListener {

	final PointPayHandler handler;
	
	PointPayRetryListener(PointPayHandler pointPayHandler) {
		this.handler = pointPayHandler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.activity.showMessageDialog(handler.activity.getString(R.color.sbc_list_item));
		RequestDispatcher
				.enqueue(new ServiceRequest(1015,handler.activity));
	}
}
