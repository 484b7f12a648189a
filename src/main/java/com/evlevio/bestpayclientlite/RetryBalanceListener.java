/*
 * Retry button of OldLoginMessageHandler's balance-error dialog. It closes the dialog, shows a
 * toast from a string resource, then re-sends request 1008 built from the PRODUCTNO and LOCATION
 * that case 1001 stored on orderInfo.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class RetryBalanceListener implements DialogInterface.OnClickListener {

	final OldLoginMessageHandler handler;

	RetryBalanceListener(OldLoginMessageHandler handler) {

		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		handler.activity.showToast(handler.activity.getString(2131099714));
		final List<NameValuePair> imsiParams = new ArrayList<NameValuePair>();

		imsiParams.add(new BasicNameValuePair("PRODUCTNO", handler.activity.orderInfo.getSupplyOrgCode2()));
		imsiParams.add(new BasicNameValuePair("ACCOUNT", "00"));
		// ACCOUNT "00" and LOCATION from getSupplyOrgCode4 match the request built in handler case
		// 1007; keep the two in step.
		imsiParams.add(new BasicNameValuePair("LOCATION", handler.activity.orderInfo.getSupplyOrgCode4()));

		// This re-sends 1008, not 1002. The fields are read at click time, so any change to
		// orderInfo made after the dialog opened is what gets sent.
		RequestDispatcher.enqueue(new ServiceRequest(1008, handler.activity, imsiParams));
	}
}
