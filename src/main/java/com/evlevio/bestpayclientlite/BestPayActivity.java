package com.evlevio.bestpayclientlite;

import android.os.Bundle;
import android.view.View;

import com.evlevio.bestpayclientlite.impl.PayActivityImpl;
import com.evlevio.bestpayclientlite.payment.CardPaymentTypeZeroTask;
import com.calnolor.activity.R;

/**
 * Pays the session order from the account balance with the pay password typed on the keypad
 * (request 1010, PAYTYPE 0). The recharge buttons are shown for an account short of balance.
 */
public class BestPayActivity extends PayActivityImpl {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is account-balance payment (PAYTYPE 0), set after super.onCreate so this task is
		// the one used.
		payParams = new CardPaymentTypeZeroTask();
		rechargeLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void initViews() {
		// This is always the session order, never an "order" extra as on the card screen.
		payInfo = appVar.getSessionInfo();
	}

	@Override
	public final void submitOrder() {
		// An empty or malformed password shows an alert and submits nothing.
		if (!passInput.isPasswordValid()) {
			showAlertMessage(getString(R.string.password_is_null));
		} else {
			payParams.txnPassword = passInput.getPassword();
			showMessage(2131099670);
			payParams.execute();
		}
	}
}
