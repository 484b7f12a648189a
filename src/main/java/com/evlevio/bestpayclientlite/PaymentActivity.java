/*
 * Payment-method chooser for an incoming order. onCreate copies order fields from the launching
 * intent into an OrderInfo, hides buttons according to the supply-org codes and a flag string, and
 * stores the order in the application session. It then checks required fields and, when a network
 * is available, enqueues request 1007 through a RequestDispatcher it has started. A click leads to
 * LoginActivity (request 5) when the user is not logged in, and otherwise to the activity for that
 * button under request code 1, 2 or 3. onActivityResult handles login, account-opening and payment
 * results, either refreshing the balance or showing an alert. finish sends a logout on a
 * background thread if logged in and clears session fields, and onDestroy stops the dispatcher and
 * restores the saved APN.
 */
package com.evlevio.bestpayclientlite;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.evlevio.bestpayclientlite.impl.ActivityImpl;
import com.evlevio.bestpayclientlite.order.OrderInfo;
import com.evlevio.bestpayclientlite.network.ReceiverHelper;
import com.evlevio.bestpayclientlite.service.ActivityRouter;
import com.evlevio.bestpayclientlite.service.LogoutRequest;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;
import com.evlevio.bestpayclientlite.ui.AlertDialogBuilder;
import com.evlevio.bestpayclientlite.ui.DownloadNotifier;
import com.evlevio.bestpayclientlite.ui.MessageDialog;
import com.evlevio.bestpayclientlite.ui.MessageDialogBuilder;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.evlevio.bestpayclientlite.util.ApplicationVar;
import com.calnolor.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PaymentActivity extends ActivityImpl implements OnClickListener {

	/**
	 * These three ids are the cases handled in onCreateDialog; any other id falls through to the
	 * superclass.
	 */
	final int CONFIRM_DIALOG_ID = 0x20f;
	public final int requestCode = 9005;

	final int SECOND_DIALOG_ID = 0x2537;

	/** 错误对话框ID */
	final int ERROR_DIALOG_ID = 0x25;

	/**
	 * Created and started in onCreate and stopped in onDestroy. The order request itself goes
	 * through the static RequestDispatcher.enqueue.
	 */
	RequestDispatcher paymentService;

	OrderInfo orderInfo;

	String isOptional;

	String upgradeUrl;

	String upgradeVersion;

	MessageDialog downloadDialog;

	/**
	 * Assigned in onCreate, and autoLogin reads saved tokens from it, so autoLogin depends on
	 * onCreate having run.
	 */
	public SharedPreferences preferences;

	private Button bestPayButton;
	private Button pointPayButton;
	private Button wapBankButton;
	private Button ccbButton;
	private Button cmbButton;
	private Button aliPayButton;
	private Button bestCardButton;
	private Button otherPayButton;

	int downloadAttempts = 1;

	double downloadedSize = 0.0;

	/** 是否已经开通账户 */
	boolean accountOpened = false;

	/**
	 * Set as the base screen's handler in onCreate so that results from dispatched requests reach
	 * this handler.
	 */
	Handler handler = new PaymentResultHandler(this);

	/** 记录：clicked item‘s Id */
	int lastClickedId = -1;

	/**
	 * 判断是否登陆
	 * 
	 * @return
	 */
	private Boolean isLoggedIn() {
		// Any positive login type counts as logged in; autoLogin sets 0 before sending the user to
		// log in again.
		if (appVar.getLoginType() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/** 安装指定路径的 APK 文件 */
	void installApk(String path) {
		File file = new File(path);
		Intent intent = new Intent();
		// An ACTION_VIEW intent with the package-archive MIME type hands the file to the system
		// installer, and NEW_TASK starts it in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 登陆相关
	 * 
	 * @param loginType
	 *            传给登录页的登录类型
	 */
	void startLogin(int loginType) {
		Intent intent = new Intent();
		intent.setClass(PaymentActivity.this, LoginActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putInt("login_type", loginType);
		intent.putExtras(bundle);
		// onActivityResult matches request code 5 to fetch the balance after login. LoginActivity
		// maps login_type 0 to result 1022 and 1 to result 1023.
		startActivityForResult(intent, 5);
	}

	/**
	 * 页面跳转
	 * 
	 * @param action
	 *            被点击按钮的 id
	 */
	void handlePayChoice(final int action) {
		Intent intent = null;
		// action is the clicked view id; ids not listed do nothing. other_payment_method opens a
		// confirm dialog instead of an activity.
		switch (action) {
		/** 双子星支付 */
		case R.string.gdmap_dialog_endmsg1:
			// accountOpened becomes true only on a result of 1 for request 3. Until then this
			// button opens account opening, passing the product number and location.
			if (accountOpened) {
				intent = new Intent(PaymentActivity.this, BestPayActivity.class);
				// Request code 1 (BestPay, BestCard, Point) and request code 2 (the wap bank
				// variants and Alipay) both lead to the payment-result alert in onActivityResult.
				startActivityForResult(intent, 1);
			} else {
				intent = new Intent(PaymentActivity.this,
						Account_OpenAccountActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("PRODUCTNO", appVar.getProductNo());
				mBundle.putString("LOCATION", appVar.getLocation());
				intent.putExtras(mBundle);
				startActivityForResult(intent, 3);
			}
			break;

		/** 翼支付卡支付 */
		case R.string.tickerText:
			intent = new Intent(PaymentActivity.this, BestCardPayActivity.class);
			startActivityForResult(intent, 1);
			break;

		/** 积分支付 */
		case R.string.contentTitle:
			intent = new Intent(PaymentActivity.this, PointPayActivity.class);
			startActivityForResult(intent, 1);
			break;

		/** 掌上电商 */
		case R.id.wap_pay_bank:
			intent = new Intent(PaymentActivity.this, WapBankActivity.class);
			startActivityForResult(intent, 2);
			break;

		/** 建设银行支付 */
		case R.id.wap_pay_ccb:
			// CCB and CMB reuse WapBankActivity and differ only in the WAPBANK_TYPE extra; the
			// plain wap bank button passes none.
			intent = new Intent(PaymentActivity.this, WapBankActivity.class);
			intent.putExtra("WAPBANK_TYPE", "CCB");
			startActivityForResult(intent, 2);
			break;

		/** 招商银行支付 */
		case R.id.wap_pay_cmb:
			intent = new Intent(PaymentActivity.this, WapBankActivity.class);
			intent.putExtra("WAPBANK_TYPE", "CMB");
			startActivityForResult(intent, 2);
			break;

		/** 支付宝支付 */
		case R.id.alipay_botton:
			intent = new Intent(PaymentActivity.this, AliPayActivity.class);
			startActivityForResult(intent, 2);
			break;

		/** 其他支付方式下载客户端后支付 */
		case R.id.other_payment_method:
			showConfirm(getString(2131099717),
					getString(R.color.result_view),
					getString(R.color.sbc_header_text),
					getString(R.color.result_points),
					new PaymentDownloadListener(this),
					new PaymentDismissListener());
			break;
		}
	}

	/** 订单号码与已保存的账号都不一致时重新登录，否则自动登录 */
	void autoLogin() {
		// A fresh login is needed only when the order's product number matches neither the stored
		// token nor the saved account. For example, order "X" with token "Y" and saved account "X"
		// auto-logs in.
		if (!orderInfo.getProductNo().equals(
				preferences.getString("bestpay_productno_token", ""))
				&& !orderInfo.getProductNo().equals(
						preferences.getString("G_Save_Acc", ""))) {
			((ApplicationVar) getApplication()).setLoginType(0);
			// Login type is reset to 0 first, so isLoggedIn reports false while the user logs in.
			startLogin(0);
		} else {
			// This is the util-package LoginActivity, not the activity of the same name; its
			// autoLogin reports back through PaymentServiceCallback.
			new com.evlevio.bestpayclientlite.util.LoginActivity(this, (ApplicationVar) getApplication())
					.autoLogin(new PaymentServiceCallback(this));
		}
	}

	/** 退出时注销登录并清空会话信息 */
	@Override
	public void finish() {
		final ApplicationVar appVar = (ApplicationVar) getApplication();
		if (appVar.getLoginType() > 0) {
			// The logout parameters read the session key and product number before the fields are
			// cleared below, so the background request still gets them.
			final List<NameValuePair> parameters = new ArrayList<NameValuePair>();

			parameters.add(new BasicNameValuePair("method", "logout"));
			parameters.add(new BasicNameValuePair("ENCRYPT", ""));
			parameters.add(new BasicNameValuePair("TIMESTAMP", "100011"));
			parameters.add(new BasicNameValuePair("SESSIONKEY", appVar.getSessionKey()));
			parameters.add(new BasicNameValuePair("V", "000001"));
			parameters.add(new BasicNameValuePair("SIG", ""));

			parameters.add(new BasicNameValuePair("PRODUCTNO", appVar.getProductNo()));

			new Thread(new LogoutRequest(parameters, PaymentActivity.this))
					.start();
		}

		// Clearing runs on every finish, logged in or not, and the request URL goes back to the
		// fixed endpoint.
		appVar.setUserId("");
		appVar.setUserName("");
		appVar.setSessionKey("");
		appVar.setLoginTokenCache("");
		appVar.setProductNo("");
		appVar.setLocation("");
		appVar.setUrl("https://client.payment.example:8091/MEPF_INF2/httppost");

		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		System.out.println("resultcode======" + resultCode);
		System.out.println("requestCode======" + requestCode);

		// A result code of -999 skips all handling.
		if (resultCode != -999) {
			// Here requestCode is the parameter, which hides the field of the same name.
			if (requestCode == 5) {
				// After login the balance is fetched only if the login left a positive login type.
				if (isLoggedIn()) {
					showWaitDialog(getString(2131099714));
					ActivityRouter.requestBalance(this);
				}
			} else if (requestCode == 3 && resultCode == 1) {
				accountOpened = true;
				System.out.println("isOpen = " + accountOpened);
				showWaitDialog(getString(2131099714));
				ActivityRouter.requestBalance(this);
			}
			// Result 0 means success. Any other result builds "ERRORMSG(ERRORCODE)" from the
			// extras, so message "x" with code "E01" gives "x(E01)".
			if (data != null) {
				switch (requestCode) {
				case 1:
				case 2:
					String message = (resultCode == 0) ? "支付成功" : data
							.getExtras().getString("ERRORMSG")
							+ "("
							+ data.getExtras().getString("ERRORCODE")
							+ ")";
					// The alert's listener receives the resultCode.
					showAlert(message, new PaymentExitWithCodeListener(
							this, resultCode));
					break;
				case 4:
					// For code 4, result 1 refreshes the balance, 2 or 3 shows a login-failure
					// alert, and other results are ignored.
					if (resultCode == 1) {
						showWaitDialog(getString(2131099714));
						ActivityRouter.requestBalance(this);
					} else if (resultCode == 3 || resultCode == 2) {
						showAlert("登陆失败", new PaymentDismissListener3(this));
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		lastClickedId = v.getId();
		// Only the other-payment button works without login; any other button goes to
		// LoginActivity first, while lastClickedId still records the choice.
		if (!isLoggedIn() && lastClickedId != R.id.other_payment_method) {
			startLogin(0);
		} else {
			handlePayChoice(v.getId());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903059);

		// This must happen before the request 1007 is enqueued at the end of onCreate, so its
		// result reaches PaymentResultHandler.
		super.handler = handler;
		loadingDialog = new DownloadNotifier(this);
		showWaitDialog(getString(2131099993));

		bestPayButton = (Button) this
				.findViewById(R.string.gdmap_dialog_endmsg1);
		bestPayButton.setOnClickListener(this);

		pointPayButton = (Button) this.findViewById(R.string.contentTitle);
		pointPayButton.setOnClickListener(this);

		wapBankButton = (Button) this
				.findViewById(R.id.wap_pay_bank);
		wapBankButton.setOnClickListener(this);

		ccbButton = (Button) this
				.findViewById(R.id.wap_pay_ccb);
		ccbButton.setOnClickListener(this);

		cmbButton = (Button) this
				.findViewById(R.id.wap_pay_cmb);
		cmbButton.setOnClickListener(this);

		bestCardButton = (Button) this.findViewById(R.string.tickerText);
		bestCardButton.setOnClickListener(this);

		aliPayButton = (Button) this
				.findViewById(R.id.alipay_botton);
		aliPayButton.setOnClickListener(this);

		otherPayButton = (Button) this
				.findViewById(R.id.other_payment_method);
		otherPayButton.setOnClickListener(this);

		paymentService = new RequestDispatcher(appVar);
		// The dispatcher is started before anything is enqueued below.
		paymentService.start();

		this.preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		final Bundle extras = getIntent().getExtras();

		// An OrderInfo always exists. Missing string extras come back as null and are caught by
		// the required-field checks, and a missing TYPE reads as 0.
		orderInfo = new OrderInfo();
		if (extras != null) {
			orderInfo.setPartnerId(extras.getString("PARTNERID"));
			orderInfo.setPartnerName(extras.getString("PARTNERNAME"));
			orderInfo.setSupplyOrgCode1(extras.getString("SUPPLYORGCODE1"));
			orderInfo.setSupplyOrgCode2(extras.getString("SUPPLYORGCODE2"));
			orderInfo.setSupplyOrgCode3(extras.getString("SUPPLYORGCODE3"));
			orderInfo.setSupplyOrgCode4(extras.getString("SUPPLYORGCODE4"));
			orderInfo.setProductNo(extras.getString("PRODUCTNO"));
			orderInfo.setPartnerOrderId(extras.getString("PARTNERORDERID"));
			orderInfo.setOrderId(extras.getString("ORDERID"));
			orderInfo.setTxnAmount(extras.getString("TXNAMOUNT"));
			orderInfo.setRating(extras.getString("RATING"));
			orderInfo.setGoodsName(extras.getString("GOODSNAME"));
			orderInfo.setGoodsCount(extras.getString("GOODSCOUNT"));
			orderInfo.setSig(extras.getString("SIG"));
			orderInfo.setVersion(extras.getInt("TYPE"));
		}

		if (("".equals(orderInfo.getSupplyOrgCode1()) || orderInfo.getSupplyOrgCode1() == null)) {
			bestPayButton.setVisibility(View.GONE);
		}
		if (("".equals(orderInfo.getSupplyOrgCode2()) || orderInfo.getSupplyOrgCode2() == null)) {
			pointPayButton.setVisibility(View.GONE);
		}
		// A null or empty third code hides all four bank-type buttons together.
		if (("".equals(orderInfo.getSupplyOrgCode3()) || orderInfo.getSupplyOrgCode3() == null)) {
			wapBankButton.setVisibility(View.GONE);
			aliPayButton.setVisibility(View.GONE);
			ccbButton.setVisibility(View.GONE);
			cmbButton.setVisibility(View.GONE);
		}

		// Flag positions: 0 BestPay, 1 BestCard, 2 Point, 3 wap bank with CCB and CMB, 4 Alipay. A
		// '0' hides the button and any other character keeps it. For example, "10" padded to
		// "1011111" hides only BestCard. The other-payment button is never hidden here.
		String param = orderInfo.getSupplyOrgCode4();
		if ("".equals(param) || param == null) {
			// With no fourth code, all flags default to enabled.
			param = "1111111111111111";
		}
		// Positions a shorter code leaves out stay enabled.
		param += "11111";
		// 双子星
		if (param.charAt(0) == '0') {
			// Either this flag or an empty first code is enough on its own to hide the button.
			bestPayButton.setVisibility(View.GONE);
		}
		// 爱翼支付
		if (param.charAt(1) == '0') {
			bestCardButton.setVisibility(View.GONE);
		}
		// 积分
		if (param.charAt(2) == '0') {
			pointPayButton.setVisibility(View.GONE);
		}
		// 掌上电商
		if (param.charAt(3) == '0') {
			wapBankButton.setVisibility(View.GONE);
			ccbButton.setVisibility(View.GONE);
			cmbButton.setVisibility(View.GONE);
		}
		// 支付宝
		if (param.charAt(4) == '0') {
			aliPayButton.setVisibility(View.GONE);
		}

		// The order goes into the session before validation, and OthersLogin reads the product
		// number from there.
		appVar.setSessionInfo(orderInfo);

		// Required fields are checked in order: order id, product number, amount, partner order
		// id. The first empty one shows its own alert with its own exit listener, and the order
		// request is not sent.
		if (AppUtil.isEmpty(orderInfo.getOrderId())) {
			showAlert(getString(R.color.share_text),
					new PaymentExitCode7Listener(this));
		} else if (AppUtil.isEmpty(orderInfo.getProductNo())) {
			showAlert(getString(R.color.status_text),
					new PaymentExitCode4Listener(this));
		} else if (AppUtil.isEmpty(orderInfo.getTxnAmount())) {
			showAlert(getString(R.color.viewfinder_frame),
					new PaymentExitCode3Listener(this));
		} else if (AppUtil.isEmpty(orderInfo.getPartnerOrderId())) {
			showAlert(getString(R.color.viewfinder_laser),
					new PaymentExitCode6Listener(this));
		} else {
			System.out.println("=============================");
			// Without a network, the order request is never sent; checkNetwork shows the alert.
			if (checkNetwork()) {
				final Map<String, Object> arguments = new HashMap<String, Object>();
				arguments.put("order", orderInfo);
				// Request type 1007 carries the order under the key "order".
				RequestDispatcher.enqueue(new ServiceRequest(1007, this,
						arguments));
			}
		}

	}

	/** Create dialogs for various UI states */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case CONFIRM_DIALOG_ID:
			// isOptional must be set before this dialog is shown, or the equals call will fail. "0"
			// (a forced upgrade) selects the first message.
			int messageResid = isOptional.equals("0") ? 2131099851 : 2131099852;
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			// Negative goes to PaymentCancelListener and positive to PaymentResetListener.
			builder.setTitle(2131099850)
					.setMessage(messageResid)
					.setNegativeButton(2131099830,
							new PaymentCancelListener(this))
					.setPositiveButton(2131099829,
							new PaymentResetListener(this));
			return builder.create();
		case SECOND_DIALOG_ID:
			MessageDialogBuilder messageDialogBuilder = new MessageDialogBuilder(
					this);
			messageDialogBuilder.setMessage(2131099897);
			// Cancel is allowed only when isOptional is not "0". The stored downloadDialog is a
			// different instance from the one returned to the system.
			if (!isOptional.equals("0")) {
				messageDialogBuilder.setCancelable(true);
				messageDialogBuilder.setCancelListener(new PaymentCancelDialogListener(
						this));
			}
			downloadDialog = messageDialogBuilder.create();
			return messageDialogBuilder.create();
		// The error dialog's only button uses PaymentFinishListener.
		case ERROR_DIALOG_ID:
			AlertDialogBuilder errorBuilder = new AlertDialogBuilder(this);

			errorBuilder.setTitle(getString(2131099736))
					.setMessage(getString(2131100062))
					.setPositiveButton(2131099829,
							new PaymentFinishListener(this));
			return errorBuilder.create();
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onDestroy() {

		if (paymentService != null)
			paymentService.stop();

		// The saved APN is restored only if the preferred APN changed, and the receiver is
		// unregistered only in that case.
		if (connectFlag) {
			int currentApnId = ReceiverHelper.getPreferredApnId(PaymentActivity.this);
			int savedApnId = appVar.getSavedApnId();
			if (currentApnId != savedApnId) {
				ReceiverHelper.setPreferredApn(PaymentActivity.this,
						appVar.getSavedApnId());
				unregisterReceiver(networkReceiver);
			}
		}

		// The superclass is called after the dispatcher and APN cleanup.
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back shows an exit confirmation instead of leaving.
			showConfirm(getString(2131099689),
					getString(R.color.result_view),
					getString(R.color.result_text),
					getString(R.color.result_points),
					new PaymentExitCode2Listener(this),
					new PaymentDismissListener());
			// For Back the superclass is not called, so Android's default back handling never
			// runs.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
