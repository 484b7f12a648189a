/*
 * Tests each payment screen (account, card, points, bank page, AliPayActivity, recharge) started
 * directly on the session order the chooser would set. Each test runs its own PayGateway and
 * RequestDispatcher. The screens send requests through the dispatcher to the gateway and get
 * answers back as Messages on their handler. answer imitates that hand-off, so the handlers can be
 * tested without the network. The other helpers drive the UI: payByCard fills card and password,
 * recharge enters an amount, type presses PassInput's shuffled keypad, and sms builds the
 * platform's SMS broadcast that the points screen reads its code from.
 */
package com.evlevio.bestpayclientlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnolor.activity.R;
import com.evlevio.bestpayclientlite.impl.ActivityImpl;
import com.evlevio.bestpayclientlite.impl.PayActivityImpl;
import com.evlevio.bestpayclientlite.network.ApiClient;
import com.evlevio.bestpayclientlite.order.OrderInfo;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.ui.BaseDialog;
import com.evlevio.bestpayclientlite.ui.PassInput;
import com.evlevio.bestpayclientlite.util.ApplicationVar;

import gateway.Account;
import gateway.PayGateway;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import testsupport.Host;

/** The payment methods, each started as the chooser starts it, on the session order it set. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsTest {

	static final String PHONE = "18912345678";
	static final String CARD = "8888000011112222";

	private ApplicationVar app;
	private PayGateway gateway;
	private RequestDispatcher dispatcher;
	private Account account;

	@Before
	public void setUp() throws Exception {
		Host.installPlatformProviders();
		app = (ApplicationVar) RuntimeEnvironment.getApplication();
		gateway = PayGateway.start(app);
		// No chooser runs here to start a dispatcher, so one is started for the screens. tearDown
		// stops it before the gateway.
		dispatcher = new RequestDispatcher(app);
		dispatcher.start();
		// The login password is 111111 and the pay password 123456. No balance is set yet, which
		// the first account payment relies on.
		account = gateway.addAccount(PHONE, "111111");
		account.payPassword = "123456";
		app.setProductNo(PHONE);
		app.setLocation("0755");
		// The session order every screen pays: partner P01, order ORD1 for 300, sent for the same
		// phone as the account.
		OrderInfo order = new OrderInfo();
		order.setPartnerId("P01");
		order.setProductNo(PHONE);
		order.setOrderId("ORD1");
		order.setTxnAmount("300");
		order.setGoodsName("会员");
		app.setSessionInfo(order);
	}

	@After
	public void tearDown() {
		dispatcher.stop();
		gateway.stop();
	}

	@Test
	public void accountPaymentIsRefusedUntilTheAccountHoldsTheAmount() throws Exception {
		// With no balance, the gateway refuses. The screen finishes with code 1 and the gateway's
		// message 余额不足 in ERRORMSG.
		BestPayActivity screen = open(BestPayActivity.class, new Intent());
		screen.passInput.setPassword("123456");
		screen.payButton.performClick();
		Host.waitFor(screen::isFinishing);
		assertEquals(1, shadowOf(screen).getResultCode());
		assertEquals("余额不足", result(screen).getString("ERRORMSG"));

		account.balance = 500;
		screen = open(BestPayActivity.class, new Intent());
		// This time the digits are pressed on the keypad instead of set directly. Pressing pay
		// empties the field at once, before the answer comes back.
		type(screen.passInput, "123456");
		screen.payButton.performClick();
		assertEquals("", screen.passInput.getPassword());
		Host.waitFor(screen::isFinishing);
		assertEquals(0, shadowOf(screen).getResultCode());
		assertEquals("000000", result(screen).getString("ERRORCODE"));
		// 500 less 300 leaves 200, and the account payment request carries PAYTYPE 0.
		assertEquals(200, account.balance);
		assertEquals("0", gateway.lastRequest("bestpay.pw").get("PAYTYPE"));
	}

	@Test
	public void cardPaymentNeedsACardHoldingTheAmount() throws Exception {
		// No card exists yet, so the gateway answers 200021 and the screen finishes with code 1.
		BestCardPayActivity screen = payByCard(new Intent(), "654321");
		Host.waitFor(screen::isFinishing);
		assertEquals(1, shadowOf(screen).getResultCode());
		assertEquals("200021", result(screen).getString("ERRORCODE"));

		account.addCard(CARD, "654321").balance = 1000;
		screen = open(BestCardPayActivity.class, new Intent());
		screen.cardNoInput.setText(CARD);
		// card_balance queries the card. A balance of 1000 shows as 10.00元, so amounts are counted
		// in hundredths.
		screen.findViewById(R.string.card_balance).performClick();
		// screen is reassigned further down, so the lambda needs this effectively final copy.
		BestCardPayActivity queried = screen;
		Host.waitFor(() -> queried.availableView.getText().toString().equals("10.00元"));
		payByCard(screen, "654321");
		Host.waitFor(screen::isFinishing);
		assertEquals(0, shadowOf(screen).getResultCode());
		// 1000 less the 300 order leaves 700 on the card, and the payment request names the card.
		assertEquals(700, account.cards.get(CARD).balance);
		assertEquals(CARD, gateway.lastRequest("bestpay.pw").get("CARDNO"));
	}

	@Test
	public void pointsPaymentTakesTheCodeFromTheSmsAndNeedsThePoints() throws Exception {
		// The gateway prices ORD1 at 300 points, which the screen shows as 300积分 once its query
		// returns.
		account.orders.put("ORD1", 300);
		PointPayActivity screen = open(PointPayActivity.class, new Intent());
		Host.waitFor(() -> screen.creditPrice != null);
		assertEquals("300积分", screen.payableView.getText().toString());
		screen.getCodeButton.performClick();
		// The countdown timer exists once the code request has gone out, and the code button stays
		// disabled while it runs.
		Host.waitFor(() -> screen.timer != null);
		assertFalse(screen.getCodeButton.isEnabled());
		String code = gateway.sentCodes.get(PHONE);
		// The code is split across two SMS parts, so the screen must join the parts before it can
		// pick out the whole code.
		app.sendBroadcast(sms("+8610650000", "您的积分兑换验证码是：" + code.substring(0, 2), code.substring(2) + "，请勿泄露"));
		// Runs the SMS receiver on the main looper before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(code, screen.smsCodeInput.getText().toString());
		screen.payButton.performClick();
		Host.waitFor(screen::isFinishing);
		// The countdown is cancelled so its timer does not keep running after the screen finished.
		screen.timer.cancel();
		assertEquals(1, shadowOf(screen).getResultCode());
		// The account has no points yet, so the gateway refuses with 200025 and the screen returns
		// code 1.
		assertEquals("200025", result(screen).getString("ERRORCODE"));

		// With 500 points, the code already sent pays on a fresh screen and leaves 200.
		account.credit = 500;
		PointPayActivity paid = open(PointPayActivity.class, new Intent());
		paid.smsCodeInput.setText(code);
		paid.payButton.performClick();
		Host.waitFor(paid::isFinishing);
		assertEquals(0, shadowOf(paid).getResultCode());
		assertEquals(200, account.credit);
	}

	@Test
	public void bankPaymentIsPaidOnlyOnceTheBankPageWasPaid() throws Exception {
		// This WAPBANK_TYPE value is sent as PAGEID 6, and the page started has type bank.
		// AliPayActivity, further down, sends PAGEID 3 with type alipay.
		WapBankActivity bank = open(WapBankActivity.class, new Intent().putExtra("WAPBANK_TYPE", "CCB"));
		bank.payButton.performClick();
		IntentForResult started = started(bank);
		assertEquals("6", gateway.lastRequest("wapbankpay").get("PAGEID"));
		assertEquals("bank", started.intent.getStringExtra("type"));

		WapPayConfirmActivity page = open(WapPayConfirmActivity.class, started.intent);
		// The confirm page opens the gateway's bank URL in a further screen.
		assertTrue(started(page).intent.getDataString().startsWith(gateway.url()));
		// Checking before the order is paid shows 订单未支付(200027) and sets result 2, but the page
		// stays open for another check.
		page.findViewById(R.string.neteasemicroblog).performClick();
		Host.waitFor(() -> shown(page.alertDialog) != null);
		assertEquals("订单未支付(200027)", shown(page.alertDialog));
		assertEquals(2, shadowOf(page).getResultCode());
		assertFalse(page.isFinishing());

		// Marks ORD1 paid at the gateway, so the other check button finishes the page with 0.
		account.pay("ORD1");
		page.findViewById(R.string.sohusuishenkan).performClick();
		Host.waitFor(page::isFinishing);
		assertEquals(0, shadowOf(page).getResultCode());
		// Handing the page's result back finishes the bank screen with 0 as well.
		shadowOf(bank).receiveResult(started.intent, 0, shadowOf(page).getResultIntent());
		assertTrue(bank.isFinishing());
		assertEquals(0, shadowOf(bank).getResultCode());

		AliPayActivity alipay = open(AliPayActivity.class, new Intent());
		alipay.payButton.performClick();
		assertEquals("alipay", started(alipay).intent.getStringExtra("type"));
		assertEquals("3", gateway.lastRequest("wapbankpay").get("PAGEID"));
	}

	@Test
	public void rechargeMakesAnOrderAndPaysItTheChosenWay() throws Exception {
		// tickerText pays the recharge by card. Typing 5 makes a recharge order of 500, handed to
		// the card screen as the order extra.
		AccountChargeActivity charge = recharge(R.string.tickerText);
		IntentForResult cardScreen = started(charge);
		OrderInfo order = (OrderInfo) cardScreen.intent.getSerializableExtra("order");
		assertEquals("500", order.getTxnAmount());
		account.addCard(CARD, "654321").balance = 1000;
		BestCardPayActivity card = payByCard(cardScreen.intent, "654321");
		Host.waitFor(card::isFinishing);
		// The card payment is made on the recharge order, not on the session order ORD1.
		assertEquals(order.getOrderId(), gateway.lastRequest("bestpay.pw").get("ORDERID"));
		shadowOf(charge).receiveResult(cardScreen.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		assertEquals(0, shadowOf(charge).getResultCode());
		// Queries the balance straight through ApiClient: the card recharge has put 500 on the
		// account.
		String balance = ApiClient.sendRequest(Arrays.asList(new BasicNameValuePair("method", "querybalance"),
				new BasicNameValuePair("PRODUCTNO", PHONE)), app);
		assertEquals("500", new JSONObject(balance).getString("BALANCE"));

		IntentForResult bankPage = started(recharge(R.id.wapbank_recharge));
		assertEquals("bank", bankPage.intent.getStringExtra("type"));
		// The bank page is asked for the same amount as the recharge order it pays.
		assertEquals(gateway.lastRequest("bestpayrecharge").get("TXNAMOUNT"), gateway.lastRequest("wapbankpay").get("TXNAMOUNT"));
		assertEquals("alipay", started(recharge(R.id.alipay_recharge)).intent.getStringExtra("type"));
	}

	@Test
	public void emptyPasswordCardOrAmountShowsItsMessageAndSendsNothing() throws Exception {
		// Each screen checks its own input before sending anything: no password, no card number,
		// no amount, and a recharge without an amount.
		BestPayActivity best = open(BestPayActivity.class, new Intent());
		best.payButton.performClick();
		assertEquals(app.getString(R.string.password_is_null), shown(best.alertDialog));
		BestCardPayActivity card = open(BestCardPayActivity.class, new Intent());
		card.passInput.setPassword("654321");
		card.payButton.performClick();
		assertEquals(app.getString(R.string.card_is_null), shown(card.alertDialog));
		PointPayActivity points = open(PointPayActivity.class, new Intent());
		points.payButton.performClick();
		assertEquals(app.getString(R.string.amount_is_null), shown(points.alertDialog));
		AccountChargeActivity charge = open(AccountChargeActivity.class, new Intent());
		charge.findViewById(R.id.wapbank_recharge).performClick();
		assertEquals(app.getString(R.string.amount_is_null), shown(charge.alertDialog));
		// Leaves time for a request to reach the gateway, so the null checks below show that none
		// was sent.
		Thread.sleep(300);
		assertNull(gateway.lastRequest("bestpay.pw"));
		assertNull(gateway.lastRequest("creditpay.nopw"));
		assertNull(gateway.lastRequest("bestpayrecharge"));
	}

	@Test
	public void passwordPaymentCodesKeepTheScreenOrReturnAndRechargeCheckAnswers() throws Exception {
		BestPayActivity screen = open(BestPayActivity.class, new Intent());
		// On message 1004, code 200022 keeps the screen and shows the message followed by the code
		// in brackets. On 1005, code 010040 ends the screen with code 1.
		answer(screen, 1004, "200022");
		assertFalse(screen.isFinishing());
		assertEquals("m(200022)", shown(screen.alertDialog));
		answer(screen, 1005, "010040");
		assertEquals(1, shadowOf(screen).getResultCode());

		BestPayActivity check = open(BestPayActivity.class, new Intent());
		// rechargeCheckButton first asks for confirmation with the webPayTelTip text. A 1019
		// answer with READY 0 then shows its TIPS text, while an error code shows the message and
		// code.
		check.rechargeCheckButton.performClick();
		Host.waitFor(() -> shown(check.confirmDialog) != null);
		assertEquals(app.getString(R.string.webPayTelTip), shown(check.confirmDialog));
		answer(check, 1019, "000000", "READY", "0", "TIPS", "tips");
		assertEquals("tips", shown(check.alertDialog));
		answer(check, 1019, "010040");
		assertEquals("m(010040)", shown(check.alertDialog));
	}

	@Test
	public void pointsHandlerRetriesTheQuerySendsCodesAgainAndEndsTheCountdown() throws Exception {
		PointPayActivity screen = open(PointPayActivity.class, new Intent());
		// ORD1 is not yet known to the gateway, so the opening query ends in a confirm dialog
		// reading 订单不存在. Once the order is added, tumblr retries the query.
		Host.waitFor(() -> shown(screen.confirmDialog) != null);
		assertTrue(shown(screen.confirmDialog).endsWith("订单不存在"));
		account.orders.put("ORD1", 300);
		screen.confirmDialog.findViewById(R.string.tumblr).performClick();
		Host.waitFor(() -> "300".equals(screen.creditPrice));

		// Disabled by hand so the test can see the 1010 error enable it again.
		screen.getCodeButton.setEnabled(false);
		answer(screen, 1010, "200024");
		assertEquals("m(200024)", shown(screen.alertDialog));
		assertTrue(screen.getCodeButton.isEnabled());
		// A timer is set first, because 1021 ends a running countdown and puts the button's text
		// back to 获取.
		screen.timer = new Timer();
		answer(screen, 1021, null);
		assertEquals("获取", screen.getCodeButton.getText().toString());

		// 200026 on 1011 opens a confirm dialog, and flickr then ends the screen with -999.
		answer(screen, 1011, "200026");
		screen.confirmDialog.findViewById(R.string.flickr).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(-999, shadowOf(screen).getResultCode());
	}

	@Test
	public void wapHandlersShowErrorsAndTheConfirmPageNeedsItsUrl() throws Exception {
		WapBankActivity bank = open(WapBankActivity.class, new Intent());
		// On 1006 an error code shows a dialog, while 000000 with no URL starts no bank page.
		answer(bank, 1006, "090002");
		assertEquals("m(090002)", shown(bank.alertDialog));
		answer(bank, 1006, "000000");
		assertNull(shadowOf(bank).getNextStartedActivityForResult());

		AccountChargeActivity charge = open(AccountChargeActivity.class, new Intent());
		answer(charge, 1018, "200028");
		assertEquals("m(200028)", shown(charge.alertDialog));

		BestCardPayActivity card = open(BestCardPayActivity.class, new Intent());
		answer(card, 1003, "200021");
		assertEquals("m(200021)", shown(card.alertDialog));

		// Without BANKURL the page shows an alert at once, and pressing its button returns
		// RESULT_OK.
		Intent noUrl = new Intent().putExtra("type", "bank").putExtra("order", app.getSessionInfo());
		WapPayConfirmActivity page = open(WapPayConfirmActivity.class, noUrl);
		page.alertDialog.findViewById(R.string.tumblr).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

		page = open(WapPayConfirmActivity.class, noUrl.putExtra("BANKURL", "http://127.0.0.1/bank"));
		// On 1012, success is followed by 200027. That sets result 2 and leaves no alert showing.
		answer(page, 1012, "000000");
		answer(page, 1012, "200027");
		assertEquals(2, shadowOf(page).getResultCode());
		assertNull(shown(page.alertDialog));
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Bundle result(Activity screen) {
		return shadowOf(screen).getResultIntent().getExtras();
	}

	private BestCardPayActivity payByCard(Intent intent, String password) {
		return payByCard(open(BestCardPayActivity.class, intent), password);
	}

	private static BestCardPayActivity payByCard(BestCardPayActivity screen, String password) {
		screen.cardNoInput.setText(CARD);
		screen.passInput.setPassword(password);
		screen.payButton.performClick();
		return screen;
	}

	private AccountChargeActivity recharge(int button) {
		AccountChargeActivity charge = open(AccountChargeActivity.class, new Intent());
		((EditText) charge.findViewById(R.id.editText01)).setText("5");
		charge.findViewById(button).performClick();
		return charge;
	}

	private static IntentForResult started(Activity screen) throws Exception {
		IntentForResult[] next = new IntentForResult[1];
		// getNextStartedActivityForResult removes what it returns, so the array keeps the one
		// intent the poll found for the caller.
		Host.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
		return next[0];
	}

	/** The message of a showing dialog, or null. */
	private static String shown(BaseDialog dialog) {
		// A dialog never created and a dialog dismissed both give null.
		return dialog == null || !dialog.isShowing() ? null
				: ((TextView) dialog.findViewById(R.string.pinterest)).getText().toString();
	}

	/** Hands the screen's handler an answer with this code (and message "m"), as the dispatcher does. */
	private static void answer(ActivityImpl screen, int what, String code, String... more) {
		// The message goes to the screen's own handler. Idling the main looper at the end runs it
		// before answer returns, so its effects can be asserted straight after. more holds key and
		// value pairs; an odd count throws.
		Message msg = screen.getHandler().obtainMessage(what);
		Bundle data = new Bundle();
		data.putString("ERRORCODE", code);
		data.putString("ERRORMSG", "m");
		for (int i = 0; i < more.length; i += 2) {
			data.putString(more[i], more[i + 1]);
		}
		msg.setData(data);
		msg.obj = "0";
		msg.sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the digits on the keypad PassInput pops up (its keys are shuffled). */
	private static void type(PassInput input, String digits) {
		// Pressing the input opens its keypad in a popup window, read back through the
		// application's latest popup.
		input.findViewById(R.string.gdmap_search_endmsg2).performClick();
		View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int[] keys = {R.string.app_downloading, R.string.dropbox, R.string.vkontakte, R.string.instagram, R.string.yixin,
				R.string.yixinmoments, R.string.share_to_qzone, R.string.incentive_title,
				R.string.failed_to_start_incentive_page, R.string.download_faield};
		// For each digit, every key is checked by its label because the digits move between keys.
		// A digit with no matching key is skipped without a click.
		for (char digit : digits.toCharArray()) {
			for (int key : keys) {
				Button button = keypad.findViewById(key);
				if (button.getText().toString().equals(String.valueOf(digit))) {
					button.performClick();
				}
			}
		}
	}

	/** The platform's broadcast of an incoming SMS: a GSM deliver PDU with UCS-2 text for each part. */
	private static Intent sms(String from, String... parts) {
		Object[] pdus = new Object[parts.length];
		for (int part = 0; part < parts.length; part++) {
			pdus[part] = pdu(from, parts[part]);
		}
		// Each part becomes its own PDU in the pdus array, in order.
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus);
	}

	private static byte[] pdu(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// The leading plus sign is dropped and only the digits are written, with their count as
		// the length.
		String digits = from.substring(1);
		pdu.write(0);
		pdu.write(0x04);
		pdu.write(digits.length());
		pdu.write(0x91);
		// Digits are packed two per byte with the second digit in the high nibble. An odd count
		// ends with F in the high nibble, so "123" gives 0x21 then 0xF3.
		for (int i = 0; i < digits.length(); i += 2) {
			int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			pdu.write(high << 4 | (digits.charAt(i) - '0'));
		}
		pdu.write(0);
		pdu.write(0x08);
		pdu.write(new byte[] {0x62, 0x10, 0x21, 0x21, 0x43, 0x65, 0x23}, 0, 7);
		// The text is UTF-16 big-endian. Its length is written as one byte counting bytes, so each
		// part must stay within 127 characters.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		return pdu.toByteArray();
	}
}
