package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evlevio.bestpayclientlite.impl.ActivityImpl;
import com.evlevio.bestpayclientlite.impl.PaymentRequest;
import com.evlevio.bestpayclientlite.order.OrderInfo;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.calnolor.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Recharges the account: the amount in yuan makes a recharge order (request 1017), which the
 * handler pays by WAP bank, bestpay card or Alipay, as the tapped button chose.
 */
public class AccountChargeActivity extends ActivityImpl implements View.OnClickListener {

	/** The recharge order the gateway made. */
	OrderInfo order;

	/** "bank", "bestpaycard" or "alipay". */
	String payType;

	PaymentRequest paymentTask;

	private EditText amountInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_charge);
		// AccountChargeHandler takes the answer to request 1017 and pays the order by payType.
		handler = new AccountChargeHandler(this);
		amountInput = (EditText) findViewById(R.id.editText01);
		findViewById(R.id.wapbank_recharge).setOnClickListener(this);
		findViewById(R.string.tickerText).setOnClickListener(this);
		findViewById(R.id.alipay_recharge).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String amount = amountInput.getText().toString();
		// Only an empty field is refused here; any other text goes to yuanToCents as typed.
		if ("".equals(amount)) {
			showAlertMessage(getString(R.string.amount_is_null));
			return;
		}
		// Any button other than WAP bank and Alipay means the bestpay card.
		payType = v.getId() == R.id.wapbank_recharge ? "bank" : v.getId() == R.id.alipay_recharge ? "alipay" : "bestpaycard";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("PRODUCTNO", appVar.getProductNo()));
		// The amount is typed in yuan and TXNAMOUNT is sent in cents, so 12.50 yuan goes out as
		// 1250.
		params.add(new BasicNameValuePair("TXNAMOUNT", AppUtil.yuanToCents(amount)));
		params.add(new BasicNameValuePair("LOCATION", appVar.getLocation()));
		showMessage(2131099670);
		RequestDispatcher.enqueue(new ServiceRequest(1017, this, params));
	}

	/** The payment screen's result is passed on unchanged, and this screen closes. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(resultCode, data);
		finish();
	}
}
