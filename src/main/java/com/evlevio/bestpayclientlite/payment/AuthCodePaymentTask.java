/*
 * Payment request that rebuilds params with product, location, amount, auth code, partner and
 * order. It enqueues them through RequestDispatcher in a ServiceRequest built with 1011 and the
 * activity cast to ActivityImpl.
 */
package com.evlevio.bestpayclientlite.payment;

import com.evlevio.bestpayclientlite.impl.ActivityImpl;
import com.evlevio.bestpayclientlite.impl.PaymentRequest;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;

import org.apache.http.message.BasicNameValuePair;

public final class AuthCodePaymentTask extends PaymentRequest {

	@Override
	public void execute() {
		// Clearing first keeps a second execute from sending duplicate pairs.
		params.clear();
		params.add(new BasicNameValuePair("PRODUCTNO", this.productNo));
		params.add(new BasicNameValuePair("LOCATION", this.location));
		params.add(new BasicNameValuePair("TXNAMOUNT", this.txnAmount));
		params.add(new BasicNameValuePair("AUTHCODE", this.authCode));
		params.add(new BasicNameValuePair("PARTNERID", this.partnerId));
		params.add(new BasicNameValuePair("ORDERID", this.orderId));
		RequestDispatcher.enqueue(new ServiceRequest(
				1011, (ActivityImpl) this.activity, this.params));
	}

}
