/*
 * Shows the payment-method buttons for an order passed in as Intent extras and starts a payment or
 * account-opening screen when one is tapped. onCreate builds an OrderInfo from the extras, hides
 * buttons by the supply-org codes and the mask in SUPPLYORGCODE4, and stores the order as appVar's
 * session info. It then checks four required fields; only if all are set and the network check
 * passes does it enqueue request 1007 while the RequestDispatcher it started is running. Child
 * screens report back through onActivityResult by request code, and onDestroy stops the dispatcher
 * and puts back the saved APN.
 */
package com.evlevio.bestpayclientlite;

import android.content.Intent;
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
import com.evlevio.bestpayclientlite.service.ActivityRouter;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.calnolor.activity.R;

import java.util.HashMap;
import java.util.Map;

public class PaymentActivityV2 extends ActivityImpl implements View.OnClickListener {

	private Button bestPayButton;
	private Button pointPayButton;
	private Button wapBankButton;
	private Button aliPayButton;
	private Button cardPayButton;
	private Button upgradeButton;
	/**
	 * Set only when account opening (request 3) returns 1; it decides whether the first button
	 * starts payment or account opening.
	 */
	boolean accountOpened;
	/** Set by the handler: the balance query answered; 1007 was re-sent after the poll; relogin on a ctwap connect. */
	boolean balanceLoaded;
	boolean requestSent;
	boolean reloginEnabled;

	public SharedPreferences preferences;
	RequestDispatcher paymentService;
	OrderInfo order;

	/**
	 * Built with this activity during construction, so it exists before onCreate installs it as
	 * the handler.
	 */
	Handler messageHandler = new PaymentV2MessageHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		System.out.println("resultcode======" + resultCode);

		String prompt;
		// Results with code -999 or without an Intent are ignored, so an account-opening result of
		// 1 that carries no data leaves accountOpened false.
		if (resultCode != -999 && data != null) {
			// Codes 1 and 2 come from the payment buttons in onClick and 3 from account opening; 4
			// is a login result, where 1 shows a success message and asks for the balance and 2 or
			// 3 shows a failure alert.
			switch (requestCode) {
			case 1:
			case 2:
				prompt = "支付成功";
				// Any non-zero code is a failure and the prompt becomes message plus code, so
				// ERRORMSG "timeout" with ERRORCODE "12" shows "timeout(12)".
				if (resultCode != 0) {
					prompt = data.getExtras().getString("ERRORMSG") + "(" + data.getExtras().getString("ERRORCODE")
							+ ")";
				}

				// The listener is given resultCode, so whatever it does after the alert can act on
				// that same code.
				showAlert(prompt, new PaymentV2ExitWithCodeListener(this, resultCode));
				break;
			case 3:
				// Other codes leave the flag unchanged, so after a failed opening the next tap
				// tries account opening again.
				if (resultCode == 1) {
					accountOpened = true;
				}
				break;
			case 4:

				if (resultCode == 1) {
					showMessageDialog(getString(R.string.payment_balance_sucess));
					ActivityRouter.requestBalance(this);
				} else if (resultCode == 3 || resultCode == 2) {
					showAlert("登陆失败", new PaymentV2ExitCode2Listener(this));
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
			// Until an account is opened, the first button goes to account opening with appVar's
			// product number and location as extras.
			if (accountOpened) {
				intent = new Intent(this, BestPayActivity.class);
				startActivityForResult(intent, 1);
			} else {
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
		case R.id.update_btn:
			// Only a confirmation is shown here; what happens on either choice is left to the two
			// listeners.
			showConfirm(getString(R.string.present_version_is_old), getString(R.color.result_view),
					getString(R.color.sbc_header_text), getString(R.color.result_points),
					new PaymentV2DownloadListener(this), new PaymentV2DismissListener());
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paybuttons);
		// messageHandler is installed before the wait dialog and before request 1007 is enqueued further
		// down.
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

		// Started before request 1007 can be queued and stopped in onDestroy; the request itself
		// goes through the static RequestDispatcher.enqueue, not through this instance.
		paymentService = new RequestDispatcher(appVar);
		paymentService.start();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// 获取intent，处理订单信息
		Bundle bundle = this.getIntent().getExtras();
		order = new OrderInfo();

		// With no extras no setter runs, and every check below sees OrderInfo's defaults.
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
			// Bundle.getInt yields 0 when TYPE is missing.
			order.setVersion(bundle.getInt("TYPE"));
		}

		// A missing or empty code hides its buttons, with code 3 covering two of them; nothing
		// here makes a button visible again, so the mask below can only hide more.
		if ("".equals(order.getSupplyOrgCode1()) || order.getSupplyOrgCode1() == null) {
			bestPayButton.setVisibility(View.GONE);
		}

		if ("".equals(order.getSupplyOrgCode2()) || order.getSupplyOrgCode2() == null) {
			pointPayButton.setVisibility(View.GONE);
		}

		if ("".equals(order.getSupplyOrgCode3()) || order.getSupplyOrgCode3() == null) {
			wapBankButton.setVisibility(View.GONE);
			aliPayButton.setVisibility(View.GONE);
		}

		String supplyOrgCode4 = order.getSupplyOrgCode4();

		// A missing or empty mask means all ones, which keeps every button the codes above left
		// visible.
		if ("".equals(supplyOrgCode4) || supplyOrgCode4 == null) {
			supplyOrgCode4 = "1111111111111111";
		}
		// Positions a shorter mask leaves out show their buttons.
		supplyOrgCode4 += "11111";
		// The padding keeps charAt(4) in range: "01" becomes "0111111", hiding only bestPayButton,
		// and "1" becomes "111111".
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

		// Stored before validation, so the session keeps the order even when an alert follows.
		appVar.setSessionInfo(order);
		// Only the first empty field in this order is reported, each with its own alert and
		// listener; 1007 is enqueued only when all four are set and checkNetwork() returns true.
		if (AppUtil.isEmpty(order.getOrderId())) {
			showAlert(getString(R.color.share_text), new PaymentV2ExitCode7Listener(this));
		} else if (AppUtil.isEmpty(order.getProductNo())) {
			showAlert(getString(R.color.status_text), new PaymentV2ExitCode4Listener(this));
		} else if (AppUtil.isEmpty(order.getTxnAmount())) {
			showAlert(getString(R.color.viewfinder_frame), new PaymentV2ExitCode3Listener(this));
		} else if (AppUtil.isEmpty(order.getPartnerOrderId())) {
			showAlert(getString(R.color.viewfinder_laser), new PaymentV2ExitCode6Listener(this));
		} else if (checkNetwork()) {
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("order", order);
			// The order reaches request 1007 under the key "order".
			RequestDispatcher.enqueue(new ServiceRequest(1007, this, args));
		}

	}

	protected void onDestroy() {
		if (paymentService != null) {
			paymentService.stop();
		}

		// With connectFlag set, the preferred APN is set back to appVar's saved one whenever the
		// two differ.
		if (connectFlag) {
			if (ReceiverHelper.getPreferredApnId(this) != appVar.getSavedApnId()) {
				ReceiverHelper.setPreferredApn(this, appVar.getSavedApnId());
				unregisterReceiver(networkReceiver);
			}

		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		// Back never reaches super.onKeyDown: it only opens an exit confirmation and returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			showConfirm(getString(R.string.exit), getString(R.color.result_view), getString(R.color.result_text),
					getString(R.color.result_points), new PaymentV2ExitCode2Listener(this), new PaymentV2DismissListener());
			
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/** Opens the upgrade's download link, as the update button does with its fixed one. */
	void downloadUpgrade(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	
}
