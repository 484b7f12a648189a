/*
 * Drives the three older payment choosers against the PayGateway that LoginHost starts. In setUp
 * the account is bound to the test IMSI, with login token t1, 300 points and location 0755. The
 * first test checks that a tampered order ends each screen with code 3 before any request is sent,
 * and which requests each screen makes when the order is signed. The second walks the account
 * button through opening an account and then paying. The third covers a login that resolves to
 * another account, and optional versus forced upgrades. Every screen opened through open is
 * recorded so tearDown can destroy it.
 */
package com.evlevio.bestpayclientlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.view.View;

import com.calnolor.activity.R;
import com.evlevio.bestpayclientlite.impl.ActivityImpl;

import gateway.Account;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import testsupport.Host;
import testsupport.Orders;

/** The older choosers (PaymentActivityV2, _20120301, _bk_oldlogin), each opening an order it is sent. */
@RunWith(RobolectricTestRunner.class)
public class OlderChoosersTest extends LoginHost {

	/**
	 * The device and the account report this same subscriber id, so a login by IMSI finds the
	 * order's account.
	 */
	static final String IMSI = "460030912121001";
	/**
	 * Holds the controllers of every screen opened during a test, in order; tearDown destroys each
	 * one.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	private Account account;

	public OlderChoosersTest() {
		super("18912345678");
	}

	@Before
	public void setUp() {
		account = gateway.account(phone);
		account.imsi = IMSI;
		account.loginToken = "t1";
		account.credit = 300;
		account.location = "0755";
		// The cached token matches the account's token, so PaymentActivityV2's token login (lnu)
		// sends t1 and succeeds.
		app.setLoginTokenCache("t1");
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(IMSI);
	}

	@After
	public void tearDown() {
		for (ActivityController<?> screen : opened) {
			screen.destroy();
		}
	}

	/** Opens the screen on an order for the test's phone, signed for 3.00 yuan. */
	private <T extends ActivityImpl> T open(Class<T> screen, String amount) throws Exception {
		// The controller is recorded before setup runs, so tearDown still destroys it if setup
		// throws.
		ActivityController<T> controller = Robolectric.buildActivity(screen, Orders.signed(phone, amount));
		opened.add(controller);
		return controller.setup().get();
	}

	@Test
	public void eachScreenGoesOnWithASignedOrderAndRefusesATamperedOne() throws Exception {
		for (Class<? extends ActivityImpl> screen : List.of(PaymentActivityV2.class, PaymentActivity_20120301.class,
				PaymentActivity_bk_oldlogin.class)) {
			// Orders.signed is given "1" here instead of "300", which leaves the signature not
			// matching the order. Each of the three screens shows code 3 followed by the e80004
			// text, and once the button is pressed it finishes with result 3.
			ActivityImpl tampered = open(screen, "1");
			Host.waitFor(() -> tampered.alertDialog != null);
			assertEquals("3" + app.getString(R.string.e80004), dialog());
			pressDialogButton();
			assertTrue(tampered.isFinishing());
			assertEquals(3, shadowOf(tampered).getResultCode());
		}
		// None of the refused orders reached the gateway.
		assertTrue(gateway.requests.isEmpty());

		PaymentActivity_20120301 dated = open(PaymentActivity_20120301.class, "300");
		Host.waitFor(() -> dated.balanceLoaded);
		assertEquals(phone, gateway.lastRequest("querybalance").get("PRODUCTNO"));
		assertEquals("0755", gateway.lastRequest("querybalance").get("LOCATION"));
		// After the balance loads, the screen's order holds the phone as supply code 2, and no
		// alert is shown.
		assertEquals(phone, dated.orderInfo.getSupplyOrgCode2());
		assertNull(dated.alertDialog);

		PaymentActivityV2 v2 = open(PaymentActivityV2.class, "300");
		Host.waitFor(() -> v2.balanceLoaded);
		assertEquals("t1", gateway.lastRequest("lnu").get("LOGINTOKEN"));
		assertEquals(phone, app.getProductNo());
		assertEquals(300, app.getPoints());
		v2.findViewById(R.id.update_btn).performClick();
		v2.confirmDialog.findViewById(R.string.tumblr).performClick();
		// Pressing update_btn and then tumblr in the confirm dialog opens an https address.
		assertEquals("https", shadowOf(v2).getNextStartedActivity().getData().getScheme());

		PaymentActivity_bk_oldlogin old = open(PaymentActivity_bk_oldlogin.class, "300");
		Host.waitFor(() -> old.balanceLoaded);
		assertEquals(IMSI, gateway.lastRequest("login").get("IMSI"));
		// The old-login screen sends the account's phone and location on both its update check and
		// its balance query.
		for (String method : new String[] {"clientliteupdate", "querybalance"}) {
			assertEquals(phone, gateway.lastRequest(method).get("PRODUCTNO"));
			assertEquals("0755", gateway.lastRequest(method).get("LOCATION"));
		}
		assertNull(old.alertDialog);

		// a mask shorter than five is read as far as it goes
		ActivityController<PaymentActivity_20120301> masked = Robolectric.buildActivity(PaymentActivity_20120301.class,
				Orders.signed(phone, "300").putExtra("SUPPLYORGCODE4", "10"));
		// The controller is recorded before setup, like in open, so tearDown destroys this screen
		// too.
		opened.add(masked);
		assertEquals(View.GONE, masked.setup().get().findViewById(R.string.tickerText).getVisibility());
	}

	@Test
	public void anOpenedAccountPaysTheOrderFromTheAccountButton() throws Exception {
		// The account gets an identity, a pay password and a balance of 500, enough for the 300
		// order.
		account.userName = "张三";
		account.idType = "1";
		account.idNo = "110101199003071234";
		account.payPassword = "123456";
		account.balance = 500;
		PaymentActivity_bk_oldlogin chooser = open(PaymentActivity_bk_oldlogin.class, "300");
		Host.waitFor(() -> chooser.balanceLoaded);
		chooser.findViewById(R.string.gdmap_dialog_endmsg1).performClick();
		IntentForResult opening = shadowOf(chooser).getNextStartedActivityForResult();
		// Request code 3 starts account opening. Its result is handed back to the chooser below,
		// so the next tap on the same button goes to payment instead.
		assertEquals(3, opening.requestCode);
		Account_OpenAccountActivity open = Robolectric.buildActivity(Account_OpenAccountActivity.class, opening.intent)
				.setup().get();
		Host.waitFor(() -> open.resultLayout.getVisibility() == View.VISIBLE);
		open.findViewById(R.id.open_account_submit).performClick();
		Host.waitFor(() -> open.successMessage != null);
		assertTrue(account.opened);
		// Separately built activities do not pass results to each other under Robolectric, so the
		// opening screen's code and intent are delivered to the chooser by hand.
		shadowOf(chooser).receiveResult(opening.intent, shadowOf(open).getResultCode(), shadowOf(open).getResultIntent());

		chooser.findViewById(R.string.gdmap_dialog_endmsg1).performClick();
		IntentForResult paying = shadowOf(chooser).getNextStartedActivityForResult();
		assertEquals(BestPayActivity.class.getName(), paying.intent.getComponent().getClassName());
		BestPayActivity pay = Robolectric.buildActivity(BestPayActivity.class, paying.intent).setup().get();
		pay.passInput.setPassword("123456");
		pay.payButton.performClick();
		Host.waitFor(pay::isFinishing);
		shadowOf(chooser).receiveResult(paying.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals("支付成功", dialog());
		// 500 less the 300 order leaves 200.
		assertEquals(200, account.balance);
	}

	@Test
	public void theLoginMustBeTheOrdersAccountAndAForcedUpgradeCannotBeDeclined() throws Exception {
		// The order's account loses its IMSI, and another account now holds the device's IMSI. The
		// IMSI login therefore resolves to someone else, and the screen refuses with the
		// sbc_snippet_text message and code 5.
		account.imsi = null;
		gateway.addAccount("18900000000", "x").imsi = IMSI;
		PaymentActivity_bk_oldlogin other = open(PaymentActivity_bk_oldlogin.class, "300");
		Host.waitFor(() -> other.alertDialog != null);
		assertEquals(app.getString(R.color.sbc_snippet_text), dialog());
		pressDialogButton();
		assertEquals(5, shadowOf(other).getResultCode());

		account.imsi = IMSI;
		// A newer version on the gateway makes the screen offer an upgrade. Declining with flickr
		// keeps the screen open; accepting with tumblr opens the gateway's release address.
		gateway.latestVersion = "2.0.0";
		PaymentActivity_bk_oldlogin optional = open(PaymentActivity_bk_oldlogin.class, "300");
		Host.waitFor(() -> optional.confirmDialog != null && optional.balanceLoaded);
		optional.confirmDialog.findViewById(R.string.flickr).performClick();
		assertFalse(optional.isFinishing());
		optional.confirmDialog.findViewById(R.string.tumblr).performClick();
		assertEquals(gateway.releaseUrl(), shadowOf(optional).getNextStartedActivity().getDataString());

		// When the upgrade is forced, declining with flickr finishes the screen with result 2.
		gateway.forcedUpgrade = true;
		PaymentActivity_bk_oldlogin forced = open(PaymentActivity_bk_oldlogin.class, "300");
		Host.waitFor(() -> forced.confirmDialog != null);
		forced.confirmDialog.findViewById(R.string.flickr).performClick();
		assertTrue(forced.isFinishing());
		assertEquals(2, shadowOf(forced).getResultCode());
	}
}
