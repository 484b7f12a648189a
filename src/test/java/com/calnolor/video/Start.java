/*
 * Runs one long Robolectric scenario that prints what the app does instead of asserting: it boots
 * VenusActivity, starts a PayGateway from it and then runs helper scenarios in a fixed order.
 * Later scenarios build on state left by earlier ones, such as the gateway account for one phone
 * number, the login token kept in default preferences, the pay password and IMSI set on that
 * account, and the session order in the application. Each asynchronous step is awaited with
 * Host.waitFor on something visible, such as a button tag, a finishing activity or a dialog, and
 * the gateway is stopped last.
 */
package com.calnolor.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.calnolor.activity.R;
import com.calnolor.video.bestpay.Bestpay;
import com.calnolor.video.download.DLTask;
import com.calnolor.video.download.Recorder;
import com.calnolor.video.downloadnotification.NotificationProcess;
import com.calnolor.video.luatojava.LuaManager;
import com.evlevio.bestpayclientlite.Account_OpenAccountActivity;
import com.evlevio.bestpayclientlite.BestPayActivity;
import com.evlevio.bestpayclientlite.PaymentActivity;
import com.evlevio.bestpayclientlite.PaymentActivityTest;
import com.evlevio.bestpayclientlite.PaymentActivityV2;
import com.evlevio.bestpayclientlite.PaymentActivity_20120301;
import com.evlevio.bestpayclientlite.PaymentActivity_bk_oldlogin;
import com.evlevio.bestpayclientlite.RegisterActivity;
import com.evlevio.bestpayclientlite.TelecomLogin;
import com.evlevio.bestpayclientlite.impl.ActivityImpl;
import com.evlevio.bestpayclientlite.network.ReceiverHelper;
import com.evlevio.bestpayclientlite.order.OrderInfo;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.util.ApplicationVar;

import gateway.Account;
import gateway.LoginMethods;
import gateway.PayGateway;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import telephony.CarriersProvider;
import telephony.SmsProvider;
import testsupport.Host;
import testsupport.Orders;
import testsupport.Screen;

/**
 * Starts the app under Robolectric as a user would (README: the start command): launches
 * VenusActivity, starts the payment gateway stand-in and drives the app as the Lua scripts would,
 * printing what comes back. Left out of the test run; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.installPlatformProviders();
		VenusActivity activity = Robolectric.buildActivity(VenusActivity.class).setup().get();
		// Every later scenario sends its requests to this gateway and reads its accounts, sent
		// codes and request log.
		PayGateway gateway = PayGateway.start(activity);
		System.out.println("app up: " + VenusApplication.getInstance().getClass().getName()
				+ ", launcher " + activity.getClass().getSimpleName() + " resumed=" + activity.isResumed());
		System.out.println("gateway stand-in at " + gateway.url());
		// getPlugin returning null for any of these names would throw on getClass here.
		for (String name : new String[] {"Utils", "Share", "Baidupush"}) {
			System.out.println("plugin registered: " + name + " -> "
					+ LuaManager.getInstance().getPlugin(name).getClass().getName());
		}
		// The order matters: the code login saves the token that paymentChooser puts back on the
		// account, and payByTheLuaEngine enters the pay password that payFromAccount set.
		luaPlugins();
		deviceHelpers(activity.getApplication());
		telecomSmsCodeLogin(activity, gateway);
		registerAndOpenAccount(gateway);
		payFromAccount(gateway);
		olderChoosers(gateway);
		paymentChooser(gateway);
		payByTheLuaEngine(activity, gateway);
		gateway.stop();
	}

	/** The Lua plugins' actions as the scripts call them, and what their callbacks receive. */
	private void luaPlugins() throws Exception {
		LuaManager engine = LuaManager.getInstance();
		// The listen id is registered before the picker opens so the picked date is delivered to
		// cbPick.
		engine.call("Utils", "setDateOrTimeListen", "[]", "cbPick");
		engine.call("Utils", "getDate", "[]", "cb");
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month index 2 is zero-based and is reported one higher in the callback.
		date.updateDate(2024, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets queued callbacks run before answers are read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("date picked, Utils callback: " + engine.answers("cbPick"));
		engine.call("Share", "setListen", "[]", "cbShare");
		engine.call("Share", "shareByShortMessage", "[1,\"10086\",\"Title\",\"See this\",\"\"]", "cb");
		// The SMS share starts its activity through the application, so the Intent is taken from
		// the application's shadow, not the launcher's.
		Intent sms = shadowOf(VenusApplication.getInstance()).getNextStartedActivity();
		System.out.println("SMS composer opened: " + sms.getDataString() + " \"" + sms.getStringExtra("sms_body") + "\"");
		// An image path with no file behind it is expected to end in a toast, whose text is
		// printed.
		engine.call("Share", "shareByTencentWeibo", "[2,\"See this\",\"/sdcard/missing.png\"]", "cb");
		System.out.println("missing image path, toast: " + ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Share callback: " + engine.answers("cbShare"));
		engine.call("Baidupush", "setListen", "[]", "cbPush");
		engine.call("Baidupush", "setPushEnable", "[1]", "cb");
		System.out.println("push started with key " + PushManager.getApiKey() + ", enabled " + PushManager.isPushEnabled(null));
		PushManager.deliverMessage(VenusApplication.getInstance(), "今晚八点有新节目");
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("push message delivered, Baidupush callback: " + engine.answers("cbPush"));
		engine.call("Baidupush", "setTags", "[\"news,sport\"]", "cb");
		System.out.println("push tags set: " + PushManager.getTags());
		// delTags gets the same comma-separated string, so both tags setTags just added are
		// removed before the set is printed.
		engine.call("Baidupush", "delTags", "[\"news,sport\"]", "cb");
		System.out.println("push tags after delTags: " + PushManager.getTags());
	}

	/** A download's progress notification and saved task; a connectivity change on a screen. */
	private void deviceHelpers(Application app) throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
		// Progress 0, 50 and 100 go to notification id 1; whenever the manager holds no
		// notification, removal is printed instead of the bar's value.
		for (int percent : new int[] {0, 50, 100}) {
			NotificationProcess.getInstance().showNotificationProcess(1, "Download", "movie.mp4", percent, 0, 0,
					app, new Intent("download.click"));
			// The RemoteViews content view is applied against the app to get real views, from
			// which the progress bar is read.
			System.out.println("download at " + percent + "%: " + (shadowOf(nm).size() == 0 ? "notification removed"
					: "progress bar at " + ((ProgressBar) shadowOf(nm).getNotification(1).contentView.apply(app, null)
							.findViewById(R.id.progressbar)).getProgress()));
		}
		String file = new File(app.getFilesDir(), "movie.mp4").getPath();
		new Recorder(new DLTask(file)).record();
		// The recorded task is read back from the target path plus .tsk with plain Java
		// deserialization, and its file name is printed.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file + ".tsk"));
		System.out.println("task saved and read back: " + ((DLTask) in.readObject()).getFilename());
		in.close();

		// A carriers table is registered under the telephony authority so the APN row can be
		// inserted and its id parsed from the returned URI.
		Robolectric.setupContentProvider(CarriersProvider.class, "telephony");
		ContentValues apn = new ContentValues();
		apn.put("name", "ctwap");
		apn.put("user", "ctwap@mycdma.cn");
		Uri row = app.getContentResolver().insert(Uri.parse("content://telephony/carriers"), apn);
		// The id taken from the insert URI is set as the preferred APN before the APN name is
		// printed.
		ReceiverHelper.setPreferredApn(app, (int) ContentUris.parseId(row));
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		// The screen's handler is swapped for one that prints the what code of every message it
		// gets after the broadcast.
		screen.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				System.out.println("current screen received message " + msg.what);
			}
		};
		// The receiver is registered by hand; the broadcast below carries a connected mobile
		// NetworkInfo under the networkInfo extra.
		screen.registerReceiver(screen.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		System.out.println("mobile data connects on APN " + ReceiverHelper.getApnName(app));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED)));
		// Idling delivers the broadcast and any handler messages it causes before the next
		// scenario starts.
		shadowOf(Looper.getMainLooper()).idle();
	}
	/** The telecom login with an SMS code, as a user does it: request, code from the inbox, submit. */
	private static void telecomSmsCodeLogin(VenusActivity activity, PayGateway gateway) throws Exception {
		String phone = "18912345678";
		// The SMS provider must be in place before the page is built, since the code reaches the
		// page through the inbox.
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		gateway.addAccount(phone, "pass1234");
		ApplicationVar app = (ApplicationVar) activity.getApplication();
		OrderInfo order = new OrderInfo();
		order.setProductNo(phone);
		// The phone goes into the session order before the login page is built.
		app.setSessionInfo(order);
		TelecomLogin page = Robolectric.buildActivity(TelecomLogin.class).setup().get();
		Button action = page.findViewById(R.string.bdmap_poi_search_error);
		// One button does both steps: the first click asks for a code, and its tag turns to submit
		// once that request has gone through.
		action.performClick();
		Host.waitFor(() -> "submit".equals(action.getTag()));
		System.out.println("login code sent to " + phone + ": " + gateway.sentCodes.get(phone));
		LoginMethods.deliverCode(page, gateway, phone);
		TextView code = page.findViewById(R.string.result_text);
		// The code field is filled asynchronously, so the wait polls its length instead of reading
		// it at once.
		Host.waitFor(() -> code.length() > 0);
		System.out.println("code filled in from the SMS inbox: " + code.getText());
		// The second click on the same button submits the code; a successful login finishes the
		// page, which is what the wait checks.
		action.performClick();
		Host.waitFor(page::isFinishing);
		// The kept token is read from default preferences under bestpay_logintoken, and an empty
		// string is printed when none was saved.
		System.out.println("logged in: product " + app.getProductNo() + ", login type " + app.getLoginType()
				+ ", session key " + app.getSessionKey() + ", token kept "
				+ PreferenceManager.getDefaultSharedPreferences(app).getString("bestpay_logintoken", ""));
	}

	/** Registers a number as a user would (region, agreement, SMS code, form), then opens an account. */
	private static void registerAndOpenAccount(PayGateway gateway) throws Exception {
		RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView region = (TextView) form.findViewById(R.id.btn_paystyle3);
		// The region label starts as 所在地 and changes once the form has set a region, so the click
		// waits for that.
		Host.waitFor(() -> !region.getText().toString().equals("所在地"));
		region.performClick();
		// The picker's province list is clicked at index 7, the eighth row, then its city list at
		// index 1, before confirming.
		Dialog picker = ShadowDialog.getLatestDialog();
		((ViewGroup) picker.findViewById(R.string.share_to_mingdao)).getChildAt(7).performClick();
		ViewGroup cities = (ViewGroup) picker.findViewById(R.string.app_name);
		System.out.print("cities of the picked province:");
		for (int i = 0; i < cities.getChildCount(); i++) {
			System.out.print(" " + ((TextView) cities.getChildAt(i)).getText());
		}
		cities.getChildAt(1).performClick();
		picker.findViewById(R.string.apk_id).performClick();
		// This click opens the agreement page, whose class and WEBVIEW extra are printed.
		form.findViewById(R.id.textView2_4).performClick();
		Intent page = shadowOf(form).getNextStartedActivity();
		System.out.println("\nagreement: " + page.getComponent().getShortClassName() + " " + page.getStringExtra("WEBVIEW"));
		// Values for the five fields below by index; the last slot stays null until the gateway
		// has sent a code to the first number.
		String[] input = {"13812345678", "abc_12", "李四", "110101199003071234", null};
		((EditText) form.findViewById(R.id.editText01)).setText(input[0]);
		form.findViewById(R.id.btn_toconfirm).performClick();
		// The assignment inside the wait stores the sent code into input[4] as soon as it appears,
		// so the loop below can fill it into the fifth field.
		Host.waitFor(() -> (input[4] = gateway.sentCodes.get(input[0])) != null);
		// Each field gets the input at the same index, so the two arrays must stay the same
		// length.
		int[] fields = {R.id.editText01, R.id.editText02, 2131230866, 2131230868, 2131230871};
		for (int i = 0; i < fields.length; i++) {
			((EditText) form.findViewById(fields[i])).setText(input[i]);
		}
		((CheckBox) form.findViewById(2131230874)).setChecked(true);
		form.findViewById(R.id.btn_register).performClick();
		// answer waits for the dialog with the outcome; the null check keeps a missing account
		// from throwing before opened is read.
		System.out.println("registration: " + answer() + ", region " + region.getText() + ", account opened "
				+ (gateway.account(input[0]) != null && gateway.account(input[0]).opened));

		// The number is added again for account opening, and identity fields are set on the
		// returned account.
		Account known = gateway.addAccount("18912345678", "111111");
		known.userName = "张三";
		known.idType = "1";
		known.idNo = "123456";
		// The opening screen takes the phone and the location from its Intent extras.
		Intent intent = new Intent(form, Account_OpenAccountActivity.class).putExtra("PRODUCTNO", known.phone)
				.putExtra("LOCATION", "440300");
		Account_OpenAccountActivity opening = Robolectric.buildActivity(Account_OpenAccountActivity.class, intent).setup().get();
		View details = opening.findViewById(R.id.open_account_details);
		// Submitting waits until the details view is visible.
		Host.waitFor(() -> details.getVisibility() == View.VISIBLE);
		opening.findViewById(R.id.open_account_submit).performClick();
		// The printed result code is the one the opening screen set for its caller.
		System.out.println("account opening: " + answer() + ", result " + shadowOf(opening).getResultCode());
	}

	/** The message of the next dialog that answers (a wait dialog has none). */
	private static CharSequence answer() throws Exception {
		// Each poll reads the newest dialog, so the text returned belongs to whichever dialog is
		// latest when the message view appears.
		Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.string.pinterest) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.string.pinterest)).getText();
	}

	/** Pays an order from the account as the chooser starts it; the stand-in refuses it. */
	private static void payFromAccount(PayGateway gateway) throws Exception {
		Account account = gateway.addAccount("18912345678", "111111");
		// payByTheLuaEngine later enters this same pay password.
		account.payPassword = "123456";
		VenusApplication app = VenusApplication.getInstance();
		app.setProductNo(account.phone);
		OrderInfo order = new OrderInfo();
		order.setPartnerId("P01");
		order.setOrderId("ORD1");
		// 300 is printed below as 3.00 yuan, so the amount is in hundredths of a yuan.
		order.setTxnAmount("300");
		order.setGoodsName("会员");
		app.setSessionInfo(order);
		// The dispatcher is started before the pay screen is built and stopped after it finishes.
		RequestDispatcher dispatcher = new RequestDispatcher(app);
		dispatcher.start();
		BestPayActivity screen = Robolectric.buildActivity(BestPayActivity.class).setup().get();
		screen.passInput.setPassword("123456");
		screen.payButton.performClick();
		Host.waitFor(screen::isFinishing);
		// The result Intent's ERRORMSG and ERRORCODE extras are printed next to the result code.
		Bundle reply = shadowOf(screen).getResultIntent().getExtras();
		System.out.println("pay 3.00 yuan from the account: result " + shadowOf(screen).getResultCode() + ", "
				+ reply.getString("ERRORMSG") + "(" + reply.getString("ERRORCODE") + ") (the billing stand-in answers unpaid)");
		dispatcher.stop();
	}

	/** Opens a signed order in each older chooser as a partner app would, and prints what it shows. */
	private static void olderChoosers(PayGateway gateway) throws Exception {
		Account account = gateway.account("18912345678");
		// The gateway account's IMSI and token are set to the same values as the telephony
		// subscriber id and the app's token cache below, so both sides agree.
		account.imsi = "460030912121001";
		account.loginToken = "tk1";
		VenusApplication.getInstance().setLoginTokenCache("tk1");
		shadowOf(VenusApplication.getInstance().getSystemService(TelephonyManager.class)).setSubscriberId(account.imsi);
		for (Class<? extends ActivityImpl> chooser : List.of(PaymentActivityV2.class, PaymentActivity_20120301.class,
				PaymentActivity_bk_oldlogin.class)) {
			// before marks where this chooser's requests begin in the shared log, so only its own
			// methods are printed.
			int before = gateway.requests.size();
			ActivityImpl screen = Robolectric.buildActivity(chooser, Orders.signed(account.phone, "300")).setup().get();
			// A chooser counts as done when its wait dialog is gone and the newest request in the
			// log is querybalance.
			Host.waitFor(() -> !screen.dialog.isShowing() && gateway.requests.size() > before
					&& "querybalance".equals(gateway.requests.get(gateway.requests.size() - 1).get("method")));
			System.out.print(chooser.getSimpleName() + ": gateway asked");
			for (Map<String, String> request : gateway.requests.subList(before, gateway.requests.size())) {
				System.out.print(" " + request.get("method"));
			}
			// alertDialog stays null when the payment methods are shown; otherwise the alert's
			// message is printed.
			System.out.println(", shows " + (screen.alertDialog == null ? "the methods" : "\"" + answer() + "\""));
			screen.finish();
		}
		// An order with amount 1 is expected to end in an alert, whose message is printed.
		ActivityImpl tampered = Robolectric.buildActivity(PaymentActivityV2.class, Orders.signed(account.phone, "1")).setup().get();
		Host.waitFor(() -> tampered.alertDialog != null);
		System.out.println("order tampered to 0.01 yuan: \"" + answer() + "\"");
	}

	/** Opens signed orders in the chooser as a partner's app does; then a tampered and an incomplete one. */
	private static void paymentChooser(PayGateway gateway) throws Exception {
		VenusApplication app = VenusApplication.getInstance();
		// the account the blocks above made again keeps the token of the earlier code login
		gateway.account("18912345678").loginToken = PreferenceManager.getDefaultSharedPreferences(app)
				.getString("bestpay_logintoken", "");
		Intent signed = PaymentActivityTest.signedOrder("18912345678", "1", "", "1", "11110");
		PaymentActivity chooser = Robolectric.buildActivity(PaymentActivity.class, signed).setup().get();
		System.out.println("chooser shows: " + PaymentActivityTest.shown(chooser));
		// Waits for the balance query and the end of the wait dialog; the version check request is
		// then read from the gateway's log.
		Host.waitFor(() -> gateway.lastRequest("querybalance") != null && !chooser.dialog.isShowing());
		System.out.println("version check: client " + gateway.lastRequest("clientupdate.v2").get("CURRENTVERSION")
				+ ", gateway's " + gateway.latestVersion + "; logged in by the saved token as " + app.getProductNo());
		// The click starts an activity for result, whose class and request code are printed.
		chooser.findViewById(R.string.gdmap_dialog_endmsg1).performClick();
		IntentForResult tap = shadowOf(chooser).getNextStartedActivityForResult();
		System.out.println("tap on the account button opens " + tap.intent.getComponent().getShortClassName()
				+ " for request " + tap.requestCode);
		// Two copies of the signed order, one with the amount changed and one with an empty order
		// id; each is expected to end in an alert.
		for (Intent bad : new Intent[] {new Intent(signed).putExtra("TXNAMOUNT", "1"), new Intent(signed).putExtra("ORDERID", "")}) {
			PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, bad).setup().get();
			Host.waitFor(() -> screen.alertDialog != null);
			TextView message = screen.alertDialog.findViewById(R.string.pinterest);
			// Clicking the alert's button closes the screen, and the result code it set is
			// printed.
			screen.alertDialog.findViewById(R.string.tumblr).performClick();
			System.out.println((bad.getStringExtra("ORDERID").isEmpty() ? "order without an id" : "tampered order")
					+ ": \"" + message.getText() + "\", closes with " + shadowOf(screen).getResultCode());
		}
	}

	/** A payment as the Lua scripts start it: javaPayOrder opens the client, the result goes back to the engine. */
	private static void payByTheLuaEngine(VenusActivity launcher, PayGateway gateway) throws Exception {
		VenusApplication app = VenusApplication.getInstance();
		// The client reads the gateway URL from the bestpay_url preference, which is set before
		// javaPayOrder runs.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("bestpay_url", gateway.url()).commit();
		Account account = gateway.account("18912345678");
		Host.installPayBinding();
		Intent order = Orders.signed(account.phone, "300");
		// The keys PaymentActivity reads, in the order PayAction writes them; javaPayOrder
		// receives their values as one comma-joined string.
		String[] keys = {"PARTNERID", "PARTNERNAME", "SUPPLYORGCODE1", "SUPPLYORGCODE2", "SUPPLYORGCODE3",
				"SUPPLYORGCODE4", "PRODUCTNO", "PARTNERORDERID", "ORDERID", "TXNAMOUNT", "RATING", "GOODSNAME",
				"GOODSCOUNT", "SIG"};
		StringBuilder fields = new StringBuilder();
		for (String key : keys) {
			// The four supply-org slots are fixed to 1, 1, 1 and 11110; every other value comes
			// from the signed order's extras.
			String value = key.startsWith("SUPPLYORGCODE") ? (key.endsWith("4") ? "11110" : "1") : order.getStringExtra(key);
			fields.append(fields.length() == 0 ? "" : ",").append(value);
		}
		int before = gateway.requests.size();
		// 11 and 22 are the observer and msg values the header below names; each payResults entry
		// pairs them with a status.
		Bestpay.javaPayOrder(11, 22, fields.toString());
		// javaPayOrder starts the chooser for result from the launcher, so its Intent is taken
		// from the launcher's shadow and the chooser is built from it by hand.
		IntentForResult open = shadowOf(launcher).getNextStartedActivityForResult();
		PaymentActivity chooser = Robolectric.buildActivity(PaymentActivity.class, open.intent).setup().get();
		Host.waitFor(() -> !chooser.dialog.isShowing() && gateway.requests.size() > before
				&& "querybalance".equals(gateway.requests.get(gateway.requests.size() - 1).get("method")));
		System.out.println("Lua javaPayOrder opened the chooser for request " + open.requestCode + ", showing "
				+ PaymentActivityTest.shown(chooser));
		chooser.findViewById(R.string.gdmap_dialog_endmsg1).performClick();
		IntentForResult tap = shadowOf(chooser).getNextStartedActivityForResult();
		BestPayActivity pay = Robolectric.buildActivity(BestPayActivity.class, tap.intent).setup().get();
		pay.passInput.setPassword(account.payPassword);
		pay.payButton.performClick();
		Host.waitFor(pay::isFinishing);
		// Robolectric does not pass results between activities built apart, so each result is
		// handed back with receiveResult: pay to chooser here, chooser to launcher below.
		shadowOf(chooser).receiveResult(tap.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		System.out.println("paying from the account, chooser says \"" + answer() + "\"");
		// Closing the chooser's alert sets its result, which is then returned to the launcher.
		chooser.alertDialog.findViewById(R.string.tumblr).performClick();
		shadowOf(launcher).receiveResult(open.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		System.out.print("engine received (observer, msg, status):");
		// Each result is printed as an int array.
		for (int[] result : LuaManager.getInstance().payResults()) {
			System.out.print(" " + java.util.Arrays.toString(result));
		}
		System.out.println();
	}
}
