/*
 * Payment request that sets pageId to "3" and rebuilds params with product, amount, partner,
 * order, location and page id. It then enqueues them on RequestDispatcher in a ServiceRequest
 * built with 1012 and the activity cast to ActivityImpl.
 */
package com.evlevio.bestpayclientlite.payment;

import com.evlevio.bestpayclientlite.impl.ActivityImpl;
import com.evlevio.bestpayclientlite.impl.PaymentRequest;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;

import org.apache.http.message.BasicNameValuePair;

public final class AlipayPaymentTask extends PaymentRequest {
	
	@Override
    public void execute() {
    	this.pageId = "3";
        // Cleared first so that calling execute again does not resend pairs from an earlier call.
        params.clear();
        params.add(new BasicNameValuePair("PRODUCTNO", this.productNo));
        params.add(new BasicNameValuePair("TXNAMOUNT", this.txnAmount));
        params.add(new BasicNameValuePair("PARTNERID", this.partnerId));
        params.add(new BasicNameValuePair("ORDERID", this.orderId));
        params.add(new BasicNameValuePair("LOCATION",this.location));
        params.add(new BasicNameValuePair("PAGEID",this.pageId));
        RequestDispatcher.enqueue(new ServiceRequest(
                1012, (ActivityImpl) this.activity, this.params));
    }

}
