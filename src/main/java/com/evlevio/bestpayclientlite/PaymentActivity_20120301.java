/*
 * Shows the payment-method buttons for an order passed in as Intent extras and starts the screen
 * for whichever one is tapped. onCreate fills an OrderInfo, hides buttons by the supply-org codes
 * and mask, saves the order as session info and validates four fields. When those are set and
 * checkNetwork() passes, it either enqueues request 1007 or, with connectFlag set, registers
 * networkReceiver for connectivity changes. Child screens answer through onActivityResult, and
 * onDestroy stops the dispatcher, restores the saved APN and, when connectFlag is set, unregisters
 * the receiver.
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
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.calnolor.activity.R;

import java.util.HashMap;
import java.util.Map;

public class PaymentActivity_20120301 extends ActivityImpl implements View.OnClickListener {

	private Button bestPayButton;
	private Button pointPayButton;
	private Button wapBankButton;
	private Button aliPayButton;
	private Button cardPayButton;
	private Button upgradeButton;
	/**
	 * Becomes true only when request 3 returns 1; until then the first button opens account
	 * opening.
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

	/**
	 * Holds a reference to this activity from construction on.
	 */
	Handler messageHandler = new PaymentMessageHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		String prompt;
		// A -999 code or a missing Intent drops the result, whatever the request code.
		if (resultCode != -999 && data != null) {
			// Codes 1 and 2 are the payment screens started in onClick and 3 is account opening;
			// any other code is ignored.
			switch (requestCode) {
			case 1:
			case 2:
				prompt = "支付成功";
				// Non-zero means failure: ERRORMSG "timeout" with ERRORCODE "12" turns the prompt
				// into "timeout(12)".
				if (resultCode != 0) {
					prompt = data.getExtras().getString("ERRORMSG") + "("
							+ data.getExtras().getString("ERRORCODE") + ")";
				}

				// The alert's listener gets resultCode as well.
				showAlert(prompt, new FinishWithCodeListener(this,resultCode));
				break;
			case 3:
				// Other codes keep the flag as it was, so a failed opening is retried on the next
				// tap.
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
					intent = new Intent(this, Account_OpenAccountActivity.class);
					Bundle bundle = new Bundle();
					// Account opening gets appVar's product number and location, not the order's.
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
		case R.id.update_btn:
			// Only asks for confirmation; any follow-up is left to the two listeners.
			showConfirm(getString(R.string.present_version_is_old),
					getString(R.color.result_view),
					getString(R.color.sbc_header_text),
					getString(R.color.result_points),
					new DownloadApkListener(this),
					new DismissOnlyListener()
					);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paybuttons);
		// messageHandler is installed before the wait dialog and before any request below is enqueued.
		this.handler = messageHandler;
		showWaitDialog(getString(R.string.please_wait));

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
		upgradeButton = (Button) findViewById(R.id.update_btn);
		upgradeButton.setOnClickListener(this);

		// Started before any request can be queued and stopped in onDestroy; requests go through
		// the static enqueue, not through this instance.
		paymentService = new RequestDispatcher(appVar);
		paymentService.start();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// 获取intent，处理订单信息
		Bundle bundle = this.getIntent().getExtras();
		order = new OrderInfo();

		// Without extras no setter runs, and the checks below see OrderInfo's defaults.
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
			// getInt gives 0 when TYPE is absent.
			order.setVersion(bundle.getInt("TYPE"));
		}

		// Missing or empty codes hide buttons, with code 3 hiding two; no step shows a button
		// again, so the mask can only add to this.
		if ("".equals(order.getSupplyOrgCode1())
				|| order.getSupplyOrgCode1() == null) {
			bestPayButton.setVisibility(View.GONE);
		}

		if ("".equals(order.getSupplyOrgCode2())
				|| order.getSupplyOrgCode2() == null) {
			pointPayButton.setVisibility(View.GONE);
		}

		if ("".equals(order.getSupplyOrgCode3())
				|| order.getSupplyOrgCode3() == null) {
			wapBankButton.setVisibility(View.GONE);
			aliPayButton.setVisibility(View.GONE);
		}

		
		// Positional mask: index 0 BestPay, 1 card, 2 points, 3 WAP bank, 4 Alipay, where '0'
		// hides. Example: "01111" hides only BestPay.
		String supplyOrgCode4= order.getSupplyOrgCode4();
		
		// No mask, or an empty one, is treated as all ones.
		if ("".equals(supplyOrgCode4) || supplyOrgCode4 == null) {

			supplyOrgCode4="1111111111111111";
		}
		// Positions a shorter mask leaves out show their buttons.
		supplyOrgCode4 += "11111";
		// After padding, "1" becomes "111111" and "10" becomes "1011111", which hides only
		// cardPayButton; the padding also keeps charAt(4) in range.
		if (supplyOrgCode4.charAt(0) == '0') {
			bestPayButton.setVisibility(View.GONE);
		}
		
		if (supplyOrgCode4.charAt(1) == '0') {
				cardPayButton.setVisibility(View.GONE);
			}
		
		if (supplyOrgCode4.charAt(2) == '0') {
				pointPayButton.setVisibility(View.GONE);
			}
		
		if (supplyOrgCode4.charAt(3) == '0') {
				wapBankButton.setVisibility(View.GONE);
			}
		if (supplyOrgCode4.charAt(4) == '0') {
				aliPayButton.setVisibility(View.GONE);
			}
				
		// Saved before validation, so the session holds the order even when an alert ends the flow
		// here.
		appVar.setSessionInfo(order);
		// Only the first empty field in this order is reported, each with its own alert and
		// listener.
		if (AppUtil.isEmpty(order.getOrderId())) {
			showAlert(getString(R.color.share_text), new FinishWithCode7Listener(this));
		} else if (AppUtil.isEmpty(order.getProductNo())) {
			showAlert(getString(R.color.status_text), new FinishWithCode4Listener(this));
		} else if (AppUtil.isEmpty(order.getTxnAmount())) {
			showAlert(getString(R.color.viewfinder_frame), new FinishWithCode3Listener(this));
		} else if (AppUtil.isEmpty(order.getPartnerOrderId())) {
			showAlert(getString(R.color.viewfinder_laser), new FinishWithCode6Listener(this));
		} else if (checkNetwork()) {
			// Without connectFlag, 1007 goes out now with the order under the key "order"; with
			// it, nothing is sent here and networkReceiver is registered for connectivity changes
			// instead.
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
		// Null only if onCreate stopped before creating it.
		if (paymentService != null) {
			paymentService.stop();
		}

		// The APN goes back to appVar's saved one only when it differs, but networkReceiver is
		// unregistered whenever connectFlag is set.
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
		// Back does not reach super.onKeyDown; it shows an exit confirmation and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showConfirm(getString(R.string.exit),
					getString(R.color.result_view),
					getString(R.color.result_text),
					getString(R.color.result_points),
					new FinishWithResult2Listener(this),
					new DismissListener());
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
