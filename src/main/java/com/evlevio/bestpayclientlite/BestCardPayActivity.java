package com.evlevio.bestpayclientlite;

import android.os.Bundle;
import android.view.View;

import com.evlevio.bestpayclientlite.impl.PayActivityImpl;
import com.evlevio.bestpayclientlite.order.OrderInfo;
import com.evlevio.bestpayclientlite.payment.CardPaymentTypeOneTask;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;
import com.calnolor.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays with a bestpay card: card number and card password (request 1010, PAYTYPE 1); the card's
 * balance can be asked first (request 1009).
 */
public class BestCardPayActivity extends PayActivityImpl {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payParams = new CardPaymentTypeOneTask();
		// This wraps the handler the superclass set, so it must follow super.onCreate. Balance
		// answers are caught here, and everything else passes through.
		handler = new CardBalanceHandler(this, handler);
		cardLayout.setVisibility(View.VISIBLE);
		findViewById(R.string.card_balance).setOnClickListener(this);
	}

	/** From the account charge the order comes as the "order" extra; from the chooser it is the session's. */
	@Override
	public final void initViews() {
		payInfo = getIntent().hasExtra("order") ? (OrderInfo) getIntent().getSerializableExtra("order")
				: appVar.getSessionInfo();
	}

	@Override
	public void onClick(View v) {
		// Every other button keeps the page's own behaviour.
		if (v.getId() != R.string.card_balance) {
			super.onClick(v);
			return;
		}
		Map<String, String> card = new HashMap<String, String>();
		card.put("PRODUCTNO", appVar.getProductNo());
		card.put("CARDNO", cardNoInput.getText().toString());
		card.put("LOCATION", appVar.getLocation());
		showMessage(R.color.sbc_list_item);
		// The answer arrives as message 1003 in CardBalanceHandler.
		RequestDispatcher.enqueue(new ServiceRequest(1009, this, card));
	}

	@Override
	public final void submitOrder() {
		payParams.cardNo = cardNoInput.getText().toString();
		// An empty card number or a malformed password shows an alert and submits nothing.
		if ("".equals(payParams.cardNo) || !passInput.isPasswordValid()) {
			showAlertMessage(getString(R.string.card_is_null));
		} else {
			// The password reaches the task only after it passed validation.
			payParams.txnPassword = passInput.getPassword();
			showMessage(2131099670);
			payParams.execute();
		}
	}
}
