package com.evlevio.bestpayclientlite.impl;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A payment request: the screen fills in the order and payer fields, and execute sends them as the
 * task's request through the dispatcher, answered to the screen's handler.
 */
public abstract class PaymentRequest {

	/** The screen that sends the request and receives the answer; an ActivityImpl. */
	public Activity activity;

	public String productNo;

	public String kid;

	public String txnAmount;

	public String partnerId;

	public String orderId;

	public String location;

	public String sessionKey;

	public String pageId;

	public String payType;

	public String cardNo;

	public String txnPassword;

	public String authCode;

	/** The pairs execute sends; each task clears and refills them. */
	protected final List<NameValuePair> params = new ArrayList<NameValuePair>();

	/**
	 * Sends the request built from the fields above; which of them go into params is up to each
	 * subclass.
	 */
	public abstract void execute();
}
