/*
 * Robolectric tests drive the registration screen and the account-opening screen against a
 * PayGateway started before each test and stopped after it. Helpers build the registration
 * activity and wait for its region picker dialog. Other helpers type into fields by view id, click
 * a button and read the newest toast's text. The tests cover an SMS code leading to an opened
 * account, region picks saved to default shared preferences, the agreement link loading a bundled
 * asset page, and the order of form checks that send no request. They also cover the account
 * screen's outcomes for what the gateway holds about a number.
 */
package com.evlevio.bestpayclientlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calnolor.activity.R;
import com.evlevio.bestpayclientlite.util.AppUtil;

import gateway.Account;
import gateway.PayGateway;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
/** Registration (RegisterActivity) and account opening (Account_OpenAccountActivity). */
public class RegistrationTest {

	private PayGateway gateway;
	private RegisterActivity activity;

	@Before
	public void setUp() throws Exception {
		Host.installPlatformProviders();
		// Started here and stopped in tearDown, so each test works only against the gateway
		// instance it created.
		gateway = PayGateway.start(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/**
	 * setup() runs the activity through create, start and resume; the wait then holds until
	 * regionPicker and its dialog exist, because tests read or click the region button right after
	 * and would otherwise race the screen's own setup.
	 */
	private void openRegistration() throws Exception {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Host.waitFor(() -> activity.regionPicker != null && activity.regionPicker.dialog != null);
	}

	/**
	 * Sets the text directly, with no key events, so the screen's checks see exactly this string.
	 */
	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The agree flag drives the last checkbox, so a caller can leave every field valid and still
	 * fail only the agreement check.
	 */
	private void fill(String phone, String password, String name, String idNo, String code, boolean agree) {
		type(R.id.editText01, phone);
		type(R.id.editText02, password);
		type(2131230866, name);
		type(2131230868, idNo);
		type(2131230871, code);
		((CheckBox) activity.findViewById(2131230874)).setChecked(agree);
	}

	/**
	 * Reads the text view inside the newest toast's custom view; if the click showed no toast,
	 * getLatestToast returns null and the test fails with a NullPointerException.
	 */
	private String toastAfterClick(int buttonId) {
		activity.findViewById(buttonId).performClick();
		Toast toast = ShadowToast.getLatestToast();
		return ((TextView) toast.getView().findViewById(2131230876)).getText().toString();
	}

	/**
	 * Returns the wheel's rows in child order, or an empty array when the wheel has no children.
	 */
	private String[] items(ViewGroup wheel) {
		String[] names = new String[wheel.getChildCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((TextView) wheel.getChildAt(i)).getText().toString();
		}
		return names;
	}

	@Test
	public void registrationWithSmsCodeOpensAnAccountAtTheGateway() throws Exception {
		openRegistration();
		// "隐藏密码" checked then cleared: the password shows as plain text, still a text field
		CheckBox hide = activity.findViewById(R.id.checkBox1);
		// Going through true first makes the uncheck a real change, since setChecked(false) on an
		// already unchecked box would not notify the listener.
		hide.setChecked(true);
		hide.setChecked(false);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				activity.passwordInput.getInputType());
		type(R.id.editText01, "13812345678");
		// Requests the SMS code and waits for the success message, which the screen keeps in
		// registerErrorMessage.
		activity.findViewById(R.id.btn_toconfirm).performClick();
		Host.waitFor(() -> activity.getString(R.string.sendAuthSuccess).equals(activity.registerErrorMessage));

		// The code is the one the gateway recorded sending to this number.
		fill("13812345678", "abc_12", "李四", "110101199003071234", gateway.sentCodes.get("13812345678"), true);
		activity.findViewById(R.id.btn_register).performClick();
		Host.waitFor(() -> activity.getString(R.string.registerSuccess).equals(activity.registerErrorMessage));

		Account account = gateway.account("13812345678");
		assertTrue(account.opened);
		assertEquals("李四", account.userName);
		// The id type and location are the values the screen sent without the test choosing them.
		assertEquals("1", account.idType);
		assertEquals("110000", account.location);
	}

	@Test
	public void provinceChangeUpdatesTheCityListAndThePickIsKept() throws Exception {
		// Seeded before the activity is built, so the screen opens on the stored province and
		// city.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("provicecode", "440000").putString("citycode", "440300").commit();
		openRegistration();
		assertEquals("广东省 深圳市", activity.regionButton.getText().toString());

		activity.regionButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup provinces = (ViewGroup) dialog.findViewById(R.string.share_to_mingdao);
		ViewGroup cities = (ViewGroup) dialog.findViewById(R.string.app_name);
		// Province row 8 fills the city wheel with three rows; picking index 2 and confirming
		// saves that city and its code 510700.
		provinces.getChildAt(8).performClick();
		assertArrayEquals(new String[] {"成都市", "自贡市", "绵阳市"}, items(cities));
		cities.getChildAt(2).performClick();
		dialog.findViewById(R.string.apk_id).performClick();
		// Runs the main looper's posted work so the button text is updated before it is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("四川省 绵阳市", activity.regionButton.getText().toString());
		assertEquals("510700", activity.cityCode);

		// A municipality has no city choice
		activity.regionButton.performClick();
		// Row 1 empties the city wheel, and confirming stores an empty citycode.
		provinces.getChildAt(1).performClick();
		assertEquals(0, cities.getChildCount());
		dialog.findViewById(R.string.apk_id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("北京市", activity.regionButton.getText().toString());
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("citycode", null));

		// So is the first row, 全部, which has no cities
		activity.regionButton.performClick();
		// Row 0 is picked without touching the city wheel; its province code is stored as 999999.
		provinces.getChildAt(0).performClick();
		dialog.findViewById(R.string.apk_id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("全部", activity.regionButton.getText().toString());
		assertEquals("999999", PreferenceManager.getDefaultSharedPreferences(activity).getString("provicecode", null));
	}

	@Test
	public void agreementLinkShowsTheBundledPage() throws Exception {
		openRegistration();
		activity.findViewById(R.id.textView2_4).performClick();
		// The link starts an activity; its intent is replayed into a new help screen to check what
		// that screen loads.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		More_HelpWebView page = Robolectric.buildActivity(More_HelpWebView.class, intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/BIBestpay_openAccountAgree.html", shadowOf(webView).getLastLoadedUrl());
		InputStream in = page.getAssets().open("BIBestpay_openAccountAgree.html");
		// The "\\A" delimiter makes Scanner return the whole asset as a single token.
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("开户协议"));
	}

	@Test
	public void eachCheckShowsItsToastInOrderAndSendsNothing() throws Exception {
		openRegistration();
		assertEquals(activity.getString(2131100049), toastAfterClick(R.id.btn_toconfirm));
		type(R.id.editText01, "18912345678");
		// Once a number is typed, the same button shows a different message.
		assertEquals(activity.getString(2131100050), toastAfterClick(R.id.btn_toconfirm));

		// Each row holds phone, password, name, ID number, code and the expected message id as a
		// string; apart from its one faulty field, each row's fields are valid.
		String[][] cases = {
				{"", "abc_12", "李四", "110101199003071234", "123456", "2131100049"},
				{"12345678901", "abc_12", "李四", "110101199003071234", "123456", "2131100049"},
				{"13812345678", "", "李四", "110101199003071234", "123456", "2131100051"},
				{"13812345678", "Abc123", "李四", "110101199003071234", "123456", "2131100052"},
				{"13812345678", "abc12", "李四", "110101199003071234", "123456", "2131100052"},
				{"13812345678", "abc_12", "", "110101199003071234", "123456", "2131100053"},
				{"13812345678", "abc_12", "李四", "", "123456", "2131100054"},
				{"13812345678", "abc_12", "李四", "110101199003071234", "", "2131100048"}};
		for (String[] c : cases) {
			fill(c[0], c[1], c[2], c[3], c[4], true);
			// The failure message joins password and name so a failing row can be told apart.
			assertEquals(c[1] + c[2], activity.getString(Integer.parseInt(c[5])), toastAfterClick(R.id.btn_register));
		}
		// Every field is valid here and only the agreement is unchecked.
		fill("13812345678", "abc_12", "李四", "110101199003071234", "123456", false);
		assertEquals(activity.getString(2131100047), toastAfterClick(R.id.btn_register));
		// None of the failed checks reached the gateway with a send-code or open-account request.
		assertNull(gateway.lastRequest("sendauthcode.openbestpay"));
		assertNull(gateway.lastRequest("openaccount.other"));

		// A wrong code passes the checks and the gateway's answer is shown
		((CheckBox) activity.findViewById(2131230874)).setChecked(true);
		// "123456" was never sent by the gateway, so the checks pass and the gateway's refusal is
		// shown verbatim.
		activity.findViewById(R.id.btn_register).performClick();
		Host.waitFor(() -> "验证码错误(010037)".equals(activity.registerErrorMessage));
		assertNull(gateway.account("13812345678"));
		// An ID number ending in X also passes the validator.
		assertTrue(AppUtil.isValidIdCard("11010119900307123X"));
	}

	private Account_OpenAccountActivity openAccountScreen(String phone) {
		// The screen reads the number and the location from these extras and starts its check
		// during setup.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Account_OpenAccountActivity.class)
				.putExtra("PRODUCTNO", phone).putExtra("LOCATION", "510100");
		return Robolectric.buildActivity(Account_OpenAccountActivity.class, intent).setup().get();
	}

	@Test
	public void accountFromTheOperatorsRecordsIsOpenedAndReportedAsResult1() throws Exception {
		// The account is seeded with a name, id type and ID number, so the screen shows them
		// instead of asking.
		Account account = gateway.addAccount("18912345678", "111111");
		account.userName = "张三";
		account.idType = "1";
		account.idNo = "11010119900307123X";
		Account_OpenAccountActivity activity = openAccountScreen("18912345678");
		Host.waitFor(() -> activity.resultLayout.getVisibility() == View.VISIBLE);
		assertEquals("张三", ((TextView) activity.findViewById(R.string.wechat_client_inavailable)).getText().toString());
		assertEquals("11010119900307123X", ((TextView) activity.findViewById(R.string.qq_client_inavailable)).getText().toString());

		activity.findViewById(R.id.open_account_submit).performClick();
		Host.waitFor(() -> activity.successMessage != null);
		// Submitting reports result code 1 to the caller.
		assertEquals(1, shadowOf(activity).getResultCode());
		assertTrue(account.opened);
		// The LOCATION extra is forwarded unchanged in the confirm request.
		assertEquals("510100", gateway.lastRequest("openaccountconfirm").get("LOCATION"));
	}

	@Test
	public void readyAnswersLeadToTipsTheFormOrAnError() throws Exception {
		// READY 2: no records, the user types name and ID
		Account account = gateway.addAccount("18912345678", "111111");
		// With no name or ID on record, the screen shows the form for the user to fill.
		Account_OpenAccountActivity typed = openAccountScreen("18912345678");
		Host.waitFor(() -> typed.resultView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, typed.checkingView.getVisibility());
		((EditText) typed.findViewById(R.id.open_account_name)).setText("王五");
		((EditText) typed.findViewById(R.id.open_account_idno)).setText("E1234567");
		((Spinner) typed.findViewById(R.id.open_account_idtype)).setSelection(1);
		typed.findViewById(R.id.open_account_submit).performClick();
		Host.waitFor(() -> typed.successMessage != null);
		assertEquals(1, shadowOf(typed).getResultCode());
		assertEquals("2", account.idType);
		assertEquals("王五", account.userName);

		// READY 0: already opened, the tips show and nothing is reported
		Account_OpenAccountActivity tips = openAccountScreen("18912345678");
		Host.waitFor(() -> tips.tips != null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(tips).getResultCode());

		// The check fails for an unknown number
		Account_OpenAccountActivity unknown = openAccountScreen("18900000000");
		Host.waitFor(() -> unknown.errorMessage != null);
		assertEquals("账户不存在(010040)", unknown.errorMessage);
		// After a failed check the checking view stays visible.
		assertEquals(View.VISIBLE, unknown.checkingView.getVisibility());
	}
}
