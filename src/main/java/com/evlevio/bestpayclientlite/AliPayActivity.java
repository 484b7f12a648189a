package com.evlevio.bestpayclientlite;

import android.os.Bundle;

import com.evlevio.bestpayclientlite.payment.AlipayPaymentTask;

/**
 * Pays the session order at Alipay's page: the WAP bank screen with request 1012 sent as PAGEID 3.
 */
public class AliPayActivity extends WapBankActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set after super.onCreate, so this Alipay task is the one used to submit.
		payParams = new AlipayPaymentTask();
	}
}
