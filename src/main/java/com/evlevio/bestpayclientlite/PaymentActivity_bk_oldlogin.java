/*
 * Shows the payment-method buttons for an order from Intent extras and starts the matching screen
 * when one is tapped. onCreate fills an OrderInfo, hides buttons whose supply-org code is missing
 * or empty, and saves the order as session info. If checkNetwork() passes, it either enqueues
 * request 1007 or, with connectFlag set, registers networkReceiver for connectivity changes. The
 * handler installed from messageHandler holds this activity; child screens answer through
 * onActivityResult, and onDestroy stops the dispatcher, restores the saved APN and unregisters the
 * receiver when connectFlag is set.
 */
package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.evlevio.bestpayclientlite.impl.ActivityImpl;
import com.evlevio.bestpayclientlite.network.ReceiverHelper;
import com.evlevio.bestpayclientlite.order.OrderInfo;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;
import com.evlevio.bestpayclientlite.ui.ToastHelper;
import com.calnolor.activity.R;

import java.util.HashMap;
import java.util.Map;

public class PaymentActivity_bk_oldlogin extends ActivityImpl implements View.OnClickListener {

	private Button bestPayButton;
	private Button pointPayButton;
	private Button wapBankButton;
	private Button aliPayButton;
	private Button cardPayButton;
	/**
	 * True only after request 3 returns 1; it switches the first button from account opening to
	 * payment.
	 */
	boolean accountOpened;
	/** Set by the handler: 1007 was re-sent after the poll; a ctwap connect routes on; the balance answered. */
	boolean requestSent;
	boolean needsRouting;
	boolean balanceLoaded;
	/** What the login and the balance query answer, kept in an order's fields (see the handler). */
	OrderInfo orderInfo = new OrderInfo();

	public SharedPreferences preferences;
	RequestDispatcher paymentService;
	OrderInfo order;

	Handler messageHandler = new OldLoginMessageHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		String prompt;
		// Results with code -999 or no Intent are dropped; among the rest, only request codes 1, 2
		// and 3 are handled.
		if (resultCode != -999 && data != null) {
			switch (requestCode) {
			case 1:
			case 2:
				prompt = "支付成功";
				// A non-zero code shows message and code together, so ERRORMSG "timeout" and
				// ERRORCODE "12" appear as "timeout(12)".
				if (resultCode != 0) {
					prompt = data.getExtras().getString("ERRORMSG") + "("
							+ data.getExtras().getString("ERRORCODE") + ")";
				}

				// resultCode is handed to the alert's listener as well.
				showAlert(prompt, new FinishOldLoginListener(this,resultCode));
				break;
			case 3:
				// Other codes keep the flag, so a failed opening is tried again on the next tap.
				if (resultCode == 1) {
					accountOpened = true;
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;

		switch (view.getId()) {
		case R.string.gdmap_dialog_endmsg1:
			if (accountOpened) {
				intent = new Intent(this, BestPayActivity.class);
				startActivityForResult(intent, 1);
			} else {
					// The extras come from appVar, not from the order built in onCreate.
					intent = new Intent(this, Account_OpenAccountActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("PRODUCTNO", appVar.getProductNo());
					bundle.putString("LOCATION", appVar.getLocation());
					intent.putExtras(bundle);
					startActivityForResult(intent, 3);
			}
			break;
		case R.string.tickerText:
			intent = new Intent(this, BestCardPayActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.string.contentTitle:
			intent = new Intent(this, PointPayActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.wapbank_recharge:
			intent = new Intent(this, WapBankActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.alipay_recharge:
			intent = new Intent(this, AliPayActivity.class);
			startActivityForResult(intent, 2);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paybuttons);
		// messageHandler is set before request 1007 can be enqueued below.
		this.handler = messageHandler;
		// showMessage is given the resource id of the wait text.
		showMessage(R.string.please_wait);

		bestPayButton = (Button) findViewById(R.string.gdmap_dialog_endmsg1);
		bestPayButton.setOnClickListener(this);
		pointPayButton = (Button) findViewById(R.string.contentTitle);
		pointPayButton.setOnClickListener(this);
		wapBankButton = (Button) findViewById(R.id.wapbank_recharge);
		wapBankButton.setOnClickListener(this);
		cardPayButton = (Button) findViewById(R.string.tickerText);
		cardPayButton.setOnClickListener(this);
		aliPayButton = (Button) findViewById(R.id.alipay_recharge);
		aliPayButton.setOnClickListener(this);

		// Started before 1007 can be queued and stopped in onDestroy; the static enqueue is used,
		// not this instance.
		paymentService = new RequestDispatcher(appVar);
		paymentService.start();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// 获取intent，处理订单信息
		Bundle bundle = this.getIntent().getExtras();
		order = new OrderInfo();

		// With no extras no setter runs, leaving OrderInfo's defaults for the checks below.
		if (bundle != null) {
			order.setPartnerId(bundle.getString("PARTNERID"));
			order.setPartnerName(bundle.getString("PARTNERNAME"));
			order.setSupplyOrgCode1(bundle.getString("SUPPLYORGCODE1"));
			order.setSupplyOrgCode2(bundle.getString("SUPPLYORGCODE2"));
			order.setSupplyOrgCode3(bundle.getString("SUPPLYORGCODE3"));
			order.setSupplyOrgCode4(bundle.getString("SUPPLYORGCODE4"));
			order.setProductNo(bundle.getString("PRODUCTNO"));
			order.setPartnerOrderId(bundle.getString("PARTNERORDERID"));
			order.setOrderId(bundle.getString("ORDERID"));
			order.setTxnAmount(bundle.getString("TXNAMOUNT"));

			order.setRating(bundle.getString("RATING"));
			order.setGoodsName(bundle.getString("GOODSNAME"));
			order.setGoodsCount(bundle.getString("GOODSCOUNT"));

			order.setSig(bundle.getString("SIG"));
			// getInt returns 0 when TYPE is absent.
			order.setVersion(bundle.getInt("TYPE"));
		}

		if ("".equals(order.getSupplyOrgCode1())
				|| order.getSupplyOrgCode1() == null) {
			bestPayButton.setVisibility(View.GONE);
		}

		if ("".equals(order.getSupplyOrgCode2())
				|| order.getSupplyOrgCode2() == null) {
			pointPayButton.setVisibility(View.GONE);
		}

		// Code 3 governs two buttons; a button hidden here is never shown again.
		if ("".equals(order.getSupplyOrgCode3())
				|| order.getSupplyOrgCode3() == null) {
			wapBankButton.setVisibility(View.GONE);
			aliPayButton.setVisibility(View.GONE);
		}

		// Sending depends only on checkNetwork() and connectFlag; the order's fields are not
		// inspected first.
		appVar.setSessionInfo(order);
		if (checkNetwork()) {
			// Without connectFlag, the order goes out under the key "order"; with it, nothing is
			// sent here and networkReceiver waits for connectivity changes.
			if (!connectFlag) {
				Map<String, Object> args = new HashMap<String, Object>();
				args.put("order", order);
				RequestDispatcher.enqueue(new ServiceRequest(1007,
						this, args));
			} else {
				registerReceiver(networkReceiver, new IntentFilter(
						"android.net.conn.CONNECTIVITY_CHANGE"));
			}
		}

	}

	protected void onDestroy() {
		if (paymentService != null) {
			paymentService.stop();
		}

		// With connectFlag set, the saved APN is restored when it differs, and networkReceiver is
		// always unregistered.
		if (connectFlag) {
			if (ReceiverHelper.getPreferredApnId(this) != appVar
					.getSavedApnId()) {
				ReceiverHelper.setPreferredApn(this, appVar.getSavedApnId());
			}
			unregisterReceiver(networkReceiver);

		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		// Back is kept from super.onKeyDown: only an exit confirmation appears and false is
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showConfirm(getString(R.string.exit),
					getString(R.color.result_view),
					getString(R.color.result_text),
					getString(R.color.result_points),
					new OldLoginExitListener(this),
					new DismissDialogListener());
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/** Opens the upgrade's download link. */
	void openUpgradeUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Shows text as a short toast.
	 */
	void showToast(String text) {
		new ToastHelper(this, text).showShort();
	}

}
