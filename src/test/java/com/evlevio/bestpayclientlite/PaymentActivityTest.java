/*
 * Tests PaymentActivity, the payment chooser a partner app opens with a signed order, against the
 * PayGateway from LoginHost. signedOrder builds that order with supply codes and a mask, and shown
 * lists the method buttons left visible. open points the saved server address back at the gateway
 * before each chooser starts, because a previous chooser's exit resets it. The tests cover which
 * methods an order shows, the version check and login before a method opens, the codes for missing
 * fields and bad signatures, and optional and forced upgrades through to the download and install.
 * closeChoosers destroys each chooser after the test, which stops its request dispatcher.
 */
package com.evlevio.bestpayclientlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.calnolor.activity.R;
import com.evlevio.bestpayclientlite.ui.MessageDialog;


import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.Host;
import testsupport.Orders;

/** The payment chooser opened with an order as a partner's app sends it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest extends LoginHost {

	static final String PHONE = "18912345678";
	/** The method buttons in the layout's order. */
	static final int[] METHODS = {R.string.gdmap_dialog_endmsg1, R.string.tickerText, R.string.contentTitle,
			R.id.wap_pay_bank, R.id.wap_pay_ccb, R.id.wap_pay_cmb, R.id.alipay_botton, R.id.other_payment_method};

	/**
	 * Every chooser started by open, in the order opened.
	 */
	private final List<ActivityController<PaymentActivity>> opened = new ArrayList<ActivityController<PaymentActivity>>();

	public PaymentActivityTest() {
		super(PHONE);
	}

	/** An order for the phone signed with the gateway's key, allowing what the codes allow. */
	public static Intent signedOrder(String phone, String code1, String code2, String code3, String mask)
			throws Exception {
		// The class is set so the signed intent opens PaymentActivity. The supply codes, the mask
		// and TYPE 1 are put on after Orders.signed returns.
		return Orders.signed(phone, "300").setClass(RuntimeEnvironment.getApplication(), PaymentActivity.class)
				.putExtra("SUPPLYORGCODE1", code1).putExtra("SUPPLYORGCODE2", code2)
				.putExtra("SUPPLYORGCODE3", code3).putExtra("SUPPLYORGCODE4", mask).putExtra("TYPE", 1);
	}

	/** The words of the method buttons the chooser shows. */
	public static String shown(Activity chooser) {
		StringBuilder out = new StringBuilder();
		for (int id : METHODS) {
			Button button = chooser.findViewById(id);
			if (button.getVisibility() == View.VISIBLE) {
				// Visible buttons are joined by single spaces, with none before the first, in the
				// order of METHODS.
				out.append(out.length() == 0 ? "" : " ").append(button.getText());
			}
		}
		return out.toString();
	}

	/** A token login saved on the device for the phone, as an earlier code login leaves it. */
	private void savedLogin() {
		// The gateway account and the saved preferences hold the same token and phone, with login
		// type 1. This matches what an earlier code login leaves on the device.
		gateway.account(PHONE).loginToken = "70c3e";
		prefs.edit().putString("bestpay_logintoken", "70c3e").putString("bestpay_productno_token", PHONE).commit();
		app.setLoginType(1);
	}

	/** Opens the chooser; an earlier chooser's exit reset the server address, so point it at the gateway. */
	private PaymentActivity open(Intent order) {
		prefs.edit().putString("bestpay_url", gateway.url()).commit();
		opened.add(Robolectric.buildActivity(PaymentActivity.class, order).setup());
		// Returns the activity of the controller just added.
		return opened.get(opened.size() - 1).get();
	}

	/** Destroys the choosers, which stops their request dispatchers. */
	@After
	public void closeChoosers() {
		for (ActivityController<PaymentActivity> chooser : opened) {
			chooser.destroy();
		}
	}

	/** Waits for the screen's managed dialog holding the button, presses it and gives the dialog's message. */
	private static String press(Activity owner, int button) throws Exception {
		// Waits until the latest dialog belongs to this screen and holds the button, so a dialog
		// left over from an earlier chooser is never read or pressed.
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().getOwnerActivity() == owner
				&& ShadowDialog.getLatestDialog().findViewById(button) != null);
		String message = dialog();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return message;
	}

	/** Whether the download dialog the screen showed (its managed MessageDialog) could be cancelled. */
	private static boolean downloadCancelable(Activity owner) {
		// Returns the cancelable flag of the first MessageDialog owned by this screen, and throws
		// AssertionError if none was shown.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof MessageDialog && shown.getOwnerActivity() == owner) {
				return shadowOf(shown).isCancelable();
			}
		}
		throw new AssertionError("no download dialog");
	}

	@Test
	public void signedOrderShowsItsMethodsChecksTheVersionLogsInAndATapOpensTheMethod() throws Exception {
		savedLogin();
		PaymentActivity chooser = open(signedOrder(PHONE, "1", "", "1", "11110"));
		// With these codes and this mask, six of the eight buttons stay visible, in layout order.
		assertEquals("翼支付账户 翼支付卡 掌上电商 建设银行 招商银行 其他支付方式", shown(chooser));
		Host.waitFor(() -> chooser.accountOpened);
		// The update check reports the chooser's own version 1.0.0, and the balance query is sent
		// for the order's phone.
		assertEquals("1.0.0", gateway.lastRequest("clientupdate.v2").get("CURRENTVERSION"));
		assertEquals(PHONE, gateway.lastRequest("querybalance").get("PRODUCTNO"));
		chooser.findViewById(R.string.gdmap_dialog_endmsg1).performClick();
		IntentForResult next = shadowOf(chooser).getNextStartedActivityForResult();
		assertEquals(BestPayActivity.class.getName(), next.intent.getComponent().getClassName());
		// The account button opens BestPayActivity under request code 1.
		assertEquals(1, next.requestCode);

		// Back does not leave at once but shows a confirm dialog. Confirming with tumblr finishes
		// with code 2 and clears the session's phone.
		chooser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(chooser.isFinishing());
		chooser.confirmDialog.findViewById(R.string.tumblr).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(2, shadowOf(chooser).getResultCode());
		assertEquals("", app.getProductNo());
	}

	@Test
	public void aMethodWaitsForLoginAndAnUnknownNumberIsAskedToLogInAtOnce() throws Exception {
		// Only the phone is saved, with no token, so the chooser knows the number but still needs
		// a login.
		prefs.edit().putString("bestpay_productno_token", PHONE).commit();
		PaymentActivity chooser = open(signedOrder(PHONE, "1", "1", "1", null));
		Host.waitFor(() -> chooser.isOptional != null);
		// Tapping the card method before any login starts LoginActivity under request code 5. Once
		// the session's type and phone are set and result 1022 comes back, the chooser goes on to
		// BestCardPayActivity.
		chooser.findViewById(R.string.tickerText).performClick();
		IntentForResult login = shadowOf(chooser).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(5, login.requestCode);
		app.setLoginType(1);
		app.setProductNo(PHONE);
		shadowOf(chooser).receiveResult(login.intent, 1022, null);
		Host.waitFor(() -> shadowOf(chooser).peekNextStartedActivityForResult() != null);
		IntentForResult card = shadowOf(chooser).getNextStartedActivityForResult();
		assertEquals(BestCardPayActivity.class.getName(), card.intent.getComponent().getClassName());

		// With no saved phone, the chooser starts the login (code 5) by itself, without any tap.
		prefs.edit().remove("bestpay_productno_token").commit();
		PaymentActivity unknown = open(signedOrder(PHONE, "1", "1", "1", null));
		Host.waitFor(() -> shadowOf(unknown).peekNextStartedActivityForResult() != null);
		assertEquals(5, shadowOf(unknown).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void supplyCodesAndMaskHideMethodsAndTheFirstMissingFieldEndsWithItsCode() throws Exception {
		// Each pair is a field and the result code the chooser ends with when that field is the
		// first one found missing.
		String[][] missing = {{"ORDERID", "7"}, {"PRODUCTNO", "4"}, {"TXNAMOUNT", "3"}, {"PARTNERORDERID", "6"}};
		Intent order = signedOrder(PHONE, "1", "1", "1", null);
		// Fields are removed from the last pair backwards and stay removed, so each round adds a
		// field that is checked earlier. In the first round only PARTNERORDERID is gone, giving
		// code 6. In the last, all four are gone and ORDERID wins with code 7, which fixes the
		// check order as ORDERID, PRODUCTNO, TXNAMOUNT, PARTNERORDERID.
		for (int i = missing.length - 1; i >= 0; i--) {
			order.removeExtra(missing[i][0]);
			PaymentActivity chooser = open(order);
			// Each message resource lines up with the pair at the same index.
			assertEquals(app.getString(new int[] {R.color.share_text, R.color.status_text, R.color.viewfinder_frame,
					R.color.viewfinder_laser}[i]), dialog());
			pressDialogButton();
			assertEquals(missing[i][1], String.valueOf(shadowOf(chooser).getResultCode()));
		}
		// The masked choosers come last: a chooser's exit resets the server address, which would
		// send their requests still in flight elsewhere, and their error would stand over the next alert.
		assertEquals("翼支付卡 其他支付方式", shown(open(signedOrder(PHONE, "", null, "", ""))));
		assertEquals("翼支付卡 积分 支付宝 其他支付方式", shown(open(signedOrder(PHONE, "1", "1", "1", "01101"))));
		assertEquals("翼支付卡 积分 掌上电商 建设银行 招商银行 支付宝 其他支付方式", shown(open(signedOrder(PHONE, "1", "1", "1", "0"))));
	}

	@Test
	public void tamperedOrUnsignedOrderShowsTheSignatureErrorAndGoesNoFurther() throws Exception {
		// Changing the amount after signing makes the signature fail, and removing SIG leaves no
		// signature at all. Both end with the e80004 alert and code 3.
		Intent tampered = signedOrder(PHONE, "1", "1", "1", null).putExtra("TXNAMOUNT", "1");
		Intent unsigned = signedOrder(PHONE, "1", "1", "1", null);
		unsigned.removeExtra("SIG");
		for (Intent order : new Intent[] {tampered, unsigned}) {
			PaymentActivity chooser = open(order);
			Host.waitFor(() -> chooser.alertDialog != null);
			assertEquals("3" + app.getString(R.string.e80004), dialog());
			pressDialogButton();
			assertEquals(3, shadowOf(chooser).getResultCode());
		}
		// Neither chooser got as far as the version check.
		assertNull(gateway.lastRequest("clientupdate.v2"));
	}

	@Test
	public void upgradeCanWaitUnlessForcedAndAnAcceptedOneIsDownloadedAndInstalled() throws Exception {
		savedLogin();
		// The gateway now reports a version newer than the chooser's 1.0.0, so each chooser below
		// offers an upgrade first.
		gateway.latestVersion = "1.0.1";
		PaymentActivity later = open(signedOrder(PHONE, "1", "1", "1", null));
		// flickr declines the optional upgrade, and the chooser goes on to log in as usual.
		assertEquals(app.getString(2131099852), press(later, R.string.flickr));
		Host.waitFor(() -> later.accountOpened);
		// "其他支付方式" offers the client's package, fetched over https
		later.findViewById(R.id.other_payment_method).performClick();
		later.confirmDialog.findViewById(R.string.tumblr).performClick();
		assertEquals("https", shadowOf(later).getNextStartedActivity().getData().getScheme());

		// Mounted external storage lets an accepted download go ahead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PaymentActivity optional = open(signedOrder(PHONE, "1", "1", "1", null));
		press(optional, R.string.tumblr);
		Host.waitFor(() -> shadowOf(optional).peekNextStartedActivity() != null);
		// The optional download can be cancelled, and the chooser stays open.
		assertTrue(downloadCancelable(optional));
		assertFalse(optional.isFinishing());

		gateway.forcedUpgrade = true;
		PaymentActivity refused = open(signedOrder(PHONE, "1", "1", "1", null));
		// Declining a forced upgrade shows a different message and finishes the chooser.
		assertEquals(app.getString(2131099851), press(refused, R.string.flickr));
		assertTrue(refused.isFinishing());

		PaymentActivity accepted = open(signedOrder(PHONE, "1", "1", "1", null));
		press(accepted, R.string.tumblr);
		Host.waitFor(accepted::isFinishing);
		// A forced download cannot be cancelled. When it completes, the chooser finishes and
		// starts the package installer on the file, whose content is what the gateway serves for
		// version 1.0.1.
		assertFalse(downloadCancelable(accepted));
		Intent install = shadowOf(accepted).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("client package 1.0.1", Files.readString(new File(install.getData().getPath()).toPath()));
	}
}
