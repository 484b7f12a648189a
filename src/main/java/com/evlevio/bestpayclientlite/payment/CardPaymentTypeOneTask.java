/*
 * Card payment request that sets payType to "1" and rebuilds params with PAYTYPE, product, card
 * number, transaction password, KID, amount, partner, order and location. It enqueues them on
 * RequestDispatcher in a ServiceRequest built with 1010 and the activity cast to ActivityImpl.
 */
package com.evlevio.bestpayclientlite.payment;

import com.evlevio.bestpayclientlite.impl.ActivityImpl;
import com.evlevio.bestpayclientlite.impl.PaymentRequest;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;

import org.apache.http.message.BasicNameValuePair;

/**
 * 银行卡支付，PAYTYPE=1
 */
public final class CardPaymentTypeOneTask extends PaymentRequest {
	
	@Override
    public void execute() {
    	// Assigned before the pairs are built so that PAYTYPE carries 1. CardPaymentTypeZeroTask
    	// differs from this class only in this value.
    	this.payType = "1";
        params.clear();
        params.add(new BasicNameValuePair("PAYTYPE",this.payType));
        params.add(new BasicNameValuePair("PRODUCTNO", this.productNo));
        params.add(new BasicNameValuePair("CARDNO", this.cardNo));
        params.add(new BasicNameValuePair("TXNPASSWD", this.txnPassword));
        params.add(new BasicNameValuePair("KID", this.kid));
        params.add(new BasicNameValuePair("TXNAMOUNT", this.txnAmount));
        params.add(new BasicNameValuePair("PARTNERID", this.partnerId));
        params.add(new BasicNameValuePair("ORDERID", this.orderId));
        params.add(new BasicNameValuePair("LOCATION",this.location));
        RequestDispatcher.enqueue(new ServiceRequest(
                1010, (ActivityImpl) this.activity, this.params));
    }

}
