/*
 * Turns order replies for AccountChargeActivity into the next payment step. A create-order reply
 * (1018) fills a new OrderInfo on the activity and, depending on payType, starts a bank or Alipay
 * payment task or opens BestCardPayActivity. A web payment reply (1006) opens
 * WapPayConfirmActivity with whatever order the 1018 branch last stored.
 */
package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.evlevio.bestpayclientlite.order.OrderInfo;
import com.evlevio.bestpayclientlite.payment.AlipayPaymentTask;
import com.evlevio.bestpayclientlite.payment.BankPaymentTask;
import com.evlevio.bestpayclientlite.impl.ActivityHandler;

/**
 * Handles order responses for AccountChargeActivity.
 */
final class AccountChargeHandler extends ActivityHandler {

	// Account charge activity
	final AccountChargeActivity activity;
	
	/**
	 * Constructor of AccountChargeHandler instance, set inner activity to inner object.
	 * @param activity AccountChargeActivity object
	 */
	AccountChargeHandler(AccountChargeActivity activity) {
		super(activity);
		this.activity = activity;
	}
	
	/**
	 * Dispatches the order responses by message type.
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		// Create order response
		case 1018: {
			// Only the exact code "000000" counts as success; a missing ERRORCODE gives null,
			// fails the equals and goes to showError.
			if ("000000".equals(msg.getData().getString(
					"ERRORCODE"))) {
				// Each successful reply replaces the previous order object, so the payment tasks
				// and the card screen see only this reply's values.
				activity.order = new OrderInfo();
				activity.order.setVersion(1);
				activity.order.setProductNo(msg.getData().getString(
						"PRODUCTNO"));
				activity.order.setPartnerId(msg.getData().getString(
						"PARTNERID"));
				activity.order.setPartnerName(msg.getData().getString(
						"PARTNERNAME"));
				activity.order.setPartnerOrderId(msg.getData().getString(
						"PARTNERORDERID"));
				activity.order.setOrderId(msg.getData().getString(
						"ORDERID"));
				activity.order.setTxnAmount(msg.getData().getString(
						"TXNAMOUNT"));
				activity.order.setRating(msg.getData()
						.getString("RATING"));
				activity.order.setGoodsName(msg.getData().getString(
						"GOODSNAME"));
				activity.order.setGoodsCount(msg.getData().getString(
						"GOODSCOUNT"));

				// Bank card
				if (activity.payType.equals("bank")) {
					activity.paymentTask = new BankPaymentTask();
					activity.paymentTask.activity = activity;
					// The product number comes from the logged-in session in appVar, not from the
					// PRODUCTNO this reply just stored on the order.
					activity.paymentTask.productNo = activity.appVar.getProductNo();
					activity.paymentTask.txnAmount = activity.order.getTxnAmount();
					activity.paymentTask.partnerId = activity.order.getPartnerId();
					activity.paymentTask.orderId = activity.order.getOrderId();
					activity.paymentTask.sessionKey = activity.appVar.getSessionKey();
					activity.paymentTask.execute();
				} 
				// Best pay card, paid in its own activity
				else if (activity.payType.equals("bestpaycard")) {
					// The progress dialog is closed here because payment continues in another
					// activity; the task branches leave it open.
					activity.dismissCurrentDialog();
					Intent intent = new Intent(activity, BestCardPayActivity.class);
					Bundle bundle = new Bundle();

					// Transfer order info
					bundle.putSerializable("order", activity.order);
					intent.putExtras(bundle);

					// Request code 1 is also used for WapPayConfirmActivity, so both results reach
					// onActivityResult with the same request code.
					activity.startActivityForResult(intent, 1);
				} 
				// Alipay
				else if (activity.payType.equals("alipay")) {
					activity.paymentTask = new AlipayPaymentTask();
					activity.paymentTask.activity = activity;
					activity.paymentTask.productNo = activity.appVar.getProductNo();
					activity.paymentTask.txnAmount = activity.order.getTxnAmount();
					activity.paymentTask.partnerId = activity.order.getPartnerId();
					activity.paymentTask.orderId = activity.order.getOrderId();
					activity.paymentTask.sessionKey = activity.appVar.getSessionKey();
					activity.paymentTask.execute();
				}
			} else {
				activity.showError(msg.getData());
			}
			break;
		}

		// Web payment order response
		case 1006: {
			// The dialog is closed before the error check, so success and failure both leave no
			// progress dialog.
			activity.dismissCurrentDialog();
			if ("000000".equals(msg.getData().getString(
					"ERRORCODE"))) {
				// A success reply with a null or empty BANKURL opens nothing.
				if (msg.getData().getString("BANKURL") != null
						&& !"".equals(msg.getData().get(
								"BANKURL"))) {
					Intent itt = new Intent(activity,
							WapPayConfirmActivity.class);
					// Copying the reply passes every server field, BANKURL included, to the
					// confirm screen along with the order; any payType other than "alipay" is sent
					// as type "bank".
					Bundle b = new Bundle(msg.getData());
					b.putSerializable("order", activity.order);
					if (activity.payType.equals("alipay")) {
						b.putString("type", "alipay");
					} else {
						b.putString("type", "bank");
					}
					itt.putExtras(b);
					activity.startActivityForResult(itt, 1);
				}
			} else {
				activity.showError(msg.getData());
			}
			break;
		}
		default:
			break;
		}
	}
}
