package com.evlevio.bestpayclientlite.jar;

import android.app.Activity;
import android.content.Intent;

import com.evlevio.bestpayclientlite.PaymentActivity;

/**
 * Builds the Intent that opens the embedded payment client for an order.
 */
public final class PayAction {

	/**
	 * The Intent for PaymentActivity carrying the order under the keys it reads. rawId names the
	 * client's bundled resource, which the client itself loads.
	 */
	public Intent getIntent(OrderInfo order, int rawId, Activity activity) {
		// An explicit Intent, so only PaymentActivity in this app receives it.
		Intent intent = new Intent(activity, PaymentActivity.class);
		// Each key must match what PaymentActivity reads; a key it does not know arrives there as
		// null.
		intent.putExtra("PARTNERID", order.partnerId);
		intent.putExtra("PARTNERNAME", order.partnerName);
		intent.putExtra("SUPPLYORGCODE1", order.supplyOrgCode1);
		intent.putExtra("SUPPLYORGCODE2", order.supplyOrgCode2);
		intent.putExtra("SUPPLYORGCODE3", order.supplyOrgCode3);
		intent.putExtra("SUPPLYORGCODE4", order.supplyOrgCode4);
		intent.putExtra("PRODUCTNO", order.productNo);
		intent.putExtra("PARTNERORDERID", order.partnerOrderId);
		intent.putExtra("ORDERID", order.orderId);
		intent.putExtra("TXNAMOUNT", order.txnAmount);
		intent.putExtra("RATING", order.rating);
		intent.putExtra("GOODSNAME", order.goodsName);
		intent.putExtra("GOODSCOUNT", order.goodsCount);
		intent.putExtra("SIG", order.sig);
		return intent;
	}
}
