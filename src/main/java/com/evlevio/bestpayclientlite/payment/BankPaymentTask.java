/*
 * Bank payment request that sends the same pairs as AlipayPaymentTask, also built with 1012, but
 * uses the code of the bank chosen at construction as PAGEID.
 */
package com.evlevio.bestpayclientlite.payment;

import com.evlevio.bestpayclientlite.impl.ActivityImpl;
import com.evlevio.bestpayclientlite.impl.PaymentRequest;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;

import org.apache.http.message.BasicNameValuePair;

public final class BankPaymentTask extends PaymentRequest {

	private String bankType = "1"; // 招行:4 建行：6

	public BankPaymentTask() {

	}
	/**
	 * CMB maps to 4 and CCB to 6. Any other name keeps the default 1, and a null name throws
	 * NullPointerException.
	 */
	public BankPaymentTask(String selectedBank) {
		if (selectedBank.equals("CMB"))
			bankType = "4";
		else if (selectedBank.equals("CCB"))
			bankType = "6";
	}

	@Override
	public void execute() {
		params.clear();
		// Set here so that the PAGEID pair carries the bank code chosen in the constructor.
		this.pageId = bankType;
		params.add(new BasicNameValuePair("PRODUCTNO",
				this.productNo));
		params.add(new BasicNameValuePair("TXNAMOUNT",
				this.txnAmount));
		params.add(new BasicNameValuePair("PARTNERID",
				this.partnerId));
		params.add(new BasicNameValuePair("ORDERID",
				this.orderId));
		params.add(new BasicNameValuePair("LOCATION", this.location));
		params.add(new BasicNameValuePair("PAGEID", this.pageId));

		RequestDispatcher.enqueue(new ServiceRequest(
				1012, (ActivityImpl) this.activity, this.params));
	}
}
