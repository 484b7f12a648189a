package com.evlevio.bestpayclientlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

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

import testsupport.Host;
import testsupport.Orders;

/** The older choosers (PaymentActivityV2, _20120301, _bk_oldlogin), each opening an order it is sent. */
@RunWith(RobolectricTestRunner.class)
public class OlderChoosersTest extends LoginHost {

	static final String IMSI = "460030912121001";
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
		ActivityController<T> controller = Robolectric.buildActivity(screen, Orders.signed(phone, amount));
		opened.add(controller);
		return controller.setup().get();
	}

	@Test
	public void eachScreenGoesOnWithASignedOrderAndRefusesATamperedOne() throws Exception {
		for (Class<? extends ActivityImpl> screen : List.of(PaymentActivityV2.class, PaymentActivity_20120301.class,
				PaymentActivity_bk_oldlogin.class)) {
			ActivityImpl tampered = open(screen, "1");
			Host.waitFor(() -> tampered.alertDialog != null);
			assertEquals("3" + app.getString(R.string.e80004), dialog());
			pressDialogButton();
			assertTrue(tampered.isFinishing());
			assertEquals(3, shadowOf(tampered).getResultCode());
		}
		assertTrue(gateway.requests.isEmpty());

		PaymentActivityV2 v2 = open(PaymentActivityV2.class, "300");
		Host.waitFor(() -> v2.balanceLoaded);
		assertEquals("t1", gateway.lastRequest("lnu").get("LOGINTOKEN"));
		assertEquals(phone, app.getProductNo());
		assertEquals(300, app.getPoints());

		PaymentActivity_20120301 dated = open(PaymentActivity_20120301.class, "300");
		Host.waitFor(() -> dated.paymentSucceeded);
		assertEquals(phone, dated.orderInfo.getSupplyOrgCode2());

		PaymentActivity_bk_oldlogin old = open(PaymentActivity_bk_oldlogin.class, "300");
		Host.waitFor(() -> old.alertDialog != null);
		assertEquals(IMSI, gateway.lastRequest("login").get("IMSI"));
		assertEquals(phone, old.orderInfo.getSupplyOrgCode2());
		assertEquals(old.orderInfo.getProductNo(), gateway.lastRequest("clientliteupdate").get("PRODUCTNO"));
		assertEquals(old.orderInfo.getProductNo(), gateway.lastRequest("querybalance").get("PRODUCTNO"));
	}

	@Test
	public void theLoginMustBeTheOrdersAccountAndAForcedUpgradeCannotBeDeclined() throws Exception {
		account.imsi = null;
		gateway.addAccount("18900000000", "x").imsi = IMSI;
		PaymentActivity_bk_oldlogin other = open(PaymentActivity_bk_oldlogin.class, "300");
		Host.waitFor(() -> other.alertDialog != null);
		assertEquals(app.getString(R.color.sbc_snippet_text), dialog());
		pressDialogButton();
		assertEquals(5, shadowOf(other).getResultCode());

		account.imsi = IMSI;
		gateway.latestVersion = "2.0.0";
		PaymentActivity_bk_oldlogin optional = open(PaymentActivity_bk_oldlogin.class, "300");
		Host.waitFor(() -> optional.confirmDialog != null && optional.alertDialog != null);
		optional.confirmDialog.findViewById(R.string.flickr).performClick();
		assertFalse(optional.isFinishing());
		optional.confirmDialog.findViewById(R.string.tumblr).performClick();
		assertEquals(gateway.releaseUrl(), shadowOf(optional).getNextStartedActivity().getDataString());

		gateway.forcedUpgrade = true;
		PaymentActivity_bk_oldlogin forced = open(PaymentActivity_bk_oldlogin.class, "300");
		Host.waitFor(() -> forced.confirmDialog != null);
		forced.confirmDialog.findViewById(R.string.flickr).performClick();
		assertTrue(forced.isFinishing());
		assertEquals(2, shadowOf(forced).getResultCode());
	}
}
