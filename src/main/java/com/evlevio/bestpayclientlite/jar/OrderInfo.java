package com.evlevio.bestpayclientlite.jar;

/**
 * An order as the host app hands it to the payment client: the fields PaymentActivity reads from
 * its Intent, in the order it reads them.
 */
public final class OrderInfo {
	/**
	 * Package-private and final: PayAction reads them here, and an order cannot change once built.
	 */
	final String partnerId;
	final String partnerName;
	final String supplyOrgCode1;
	final String supplyOrgCode2;
	final String supplyOrgCode3;
	final String supplyOrgCode4;
	final String productNo;
	final String partnerOrderId;
	final String orderId;
	final String txnAmount;
	final String rating;
	final String goodsName;
	final String goodsCount;
	final String sig;

	/**
	 * All fourteen values are taken as given; none is checked, trimmed or required to be non-null.
	 */
	public OrderInfo(String partnerId, String partnerName, String supplyOrgCode1, String supplyOrgCode2,
			String supplyOrgCode3, String supplyOrgCode4, String productNo, String partnerOrderId,
			String orderId, String txnAmount, String rating, String goodsName, String goodsCount, String sig) {
		this.partnerId = partnerId;
		this.partnerName = partnerName;
		this.supplyOrgCode1 = supplyOrgCode1;
		this.supplyOrgCode2 = supplyOrgCode2;
		this.supplyOrgCode3 = supplyOrgCode3;
		this.supplyOrgCode4 = supplyOrgCode4;
		this.productNo = productNo;
		this.partnerOrderId = partnerOrderId;
		this.orderId = orderId;
		this.txnAmount = txnAmount;
		this.rating = rating;
		this.goodsName = goodsName;
		this.goodsCount = goodsCount;
		this.sig = sig;
	}
}
