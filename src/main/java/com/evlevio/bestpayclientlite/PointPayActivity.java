/*
 * Runs the points-payment screen: initViews takes payInfo from appVar's session info, and onCreate
 * registers PointPaySmsReceiver for SMS_RECEIVED. onCreate also shows the points balance and the
 * code field, installs pointPayHandler and enqueues request 1015. submitOrder then runs an
 * AuthCodePaymentTask with the entered code, and onDestroy unregisters the receiver and cancels
 * any timer.
 */
package com.evlevio.bestpayclientlite;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evlevio.bestpayclientlite.impl.PayActivityImpl;
import com.evlevio.bestpayclientlite.payment.AuthCodePaymentTask;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;
import com.calnolor.activity.R;

import java.util.Timer;

/**
 * Points payment screen. The SMS code is auto-filled into smsCodeInput, whose text submitOrder
 * sends as the auth code.
 */
public class PointPayActivity extends PayActivityImpl {

	String creditPrice;
	Timer timer;
	private PointPaySmsReceiver smsReceiver;

	@Override
	public final void initViews() {
		payInfo = appVar.getSessionInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleView.setText(R.string.payment_quick);
		
		agreementBox.setChecked(true);
		smsReceiver = new PointPaySmsReceiver(this);
		// Registered here and unregistered in onDestroy, so codes are filled only while this
		// screen exists.
		registerReceiver(smsReceiver, new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED"));

		availableView.setText(appVar.getPoints() + "积分");
		smsCodeLayout.setVisibility(View.VISIBLE);

		payParams = new AuthCodePaymentTask();
		// pointPayHandler is a field initializer, so it already exists when onCreate runs, even though it
		// is declared last.
		handler = pointPayHandler;
		showMessageDialog(getString(R.color.sbc_list_item));
		RequestDispatcher.enqueue(new ServiceRequest(1015,
				this));
		
		payableView.setText("积分");

		agreementLayout.setVisibility(View.VISIBLE);
		

	}

	@Override
	public final void submitOrder() {

		payParams.authCode = smsCodeInput.getText().toString();
		// An empty code stops here with an alert; any non-empty text is sent as it is, with no
		// length check.
		if ("".equals(payParams.authCode)) {
			showAlertMessage(getString(R.string.amount_is_null));
		} else {
				showMessage(R.color.possible_result_points);
				payParams.execute();
		}
	}

	protected void onDestroy() {
		unregisterReceiver(smsReceiver);
		// timer is cancelled only when something has set it.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	Handler pointPayHandler = new PointPayHandler(this);

}
