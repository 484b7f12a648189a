package com.calnolor.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calnolor.activity.R;
import com.calnolor.video.luatojava.LuaManager;
import com.evlevio.bestpayclientlite.Account_OpenAccountActivity;
import com.evlevio.bestpayclientlite.RegisterActivity;

import gateway.Account;
import gateway.PayGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Host;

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
		PayGateway gateway = PayGateway.start(activity);
		System.out.println("app up: " + VenusApplication.getInstance().getClass().getName()
				+ ", launcher " + activity.getClass().getSimpleName() + " resumed=" + activity.isResumed());
		System.out.println("gateway stand-in at " + gateway.url());
		for (String name : new String[] {"Utils"}) {
			System.out.println("plugin registered: " + name + " -> "
					+ LuaManager.getInstance().getPlugin(name).getClass().getName());
		}
		registerAndOpenAccount(gateway);
		gateway.stop();
	}

	/** Registers a number as a user would (region, agreement, SMS code, form), then opens an account. */
	private static void registerAndOpenAccount(PayGateway gateway) throws Exception {
		RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView region = (TextView) form.findViewById(R.id.btn_paystyle3);
		Host.waitFor(() -> !region.getText().toString().equals("所在地"));
		region.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((ViewGroup) picker.findViewById(R.string.share_to_mingdao)).getChildAt(7).performClick();
		ViewGroup cities = (ViewGroup) picker.findViewById(R.string.app_name);
		System.out.print("cities of the picked province:");
		for (int i = 0; i < cities.getChildCount(); i++) {
			System.out.print(" " + ((TextView) cities.getChildAt(i)).getText());
		}
		cities.getChildAt(1).performClick();
		picker.findViewById(R.string.apk_id).performClick();
		form.findViewById(R.id.textView2_4).performClick();
		Intent page = shadowOf(form).getNextStartedActivity();
		System.out.println("\nagreement: " + page.getComponent().getShortClassName() + " " + page.getStringExtra("WEBVIEW"));
		String[] input = {"13812345678", "abc_12", "李四", "110101199003071234", null};
		((EditText) form.findViewById(R.id.editText01)).setText(input[0]);
		form.findViewById(R.id.btn_toconfirm).performClick();
		Host.waitFor(() -> (input[4] = gateway.sentCodes.get(input[0])) != null);
		int[] fields = {R.id.editText01, R.id.editText02, 2131230866, 2131230868, 2131230871};
		for (int i = 0; i < fields.length; i++) {
			((EditText) form.findViewById(fields[i])).setText(input[i]);
		}
		((CheckBox) form.findViewById(2131230874)).setChecked(true);
		form.findViewById(R.id.btn_register).performClick();
		System.out.println("registration: " + answer() + ", region " + region.getText() + ", account opened "
				+ (gateway.account(input[0]) != null && gateway.account(input[0]).opened));

		Account known = gateway.addAccount("18912345678", "111111");
		known.userName = "张三";
		known.idType = "1";
		known.idNo = "123456";
		Intent intent = new Intent(form, Account_OpenAccountActivity.class).putExtra("PRODUCTNO", known.phone)
				.putExtra("LOCATION", "440300");
		Account_OpenAccountActivity opening = Robolectric.buildActivity(Account_OpenAccountActivity.class, intent).setup().get();
		View details = opening.findViewById(R.id.open_account_details);
		Host.waitFor(() -> details.getVisibility() == View.VISIBLE);
		opening.findViewById(R.id.open_account_submit).performClick();
		System.out.println("account opening: " + answer() + ", result " + shadowOf(opening).getResultCode());
	}

	/** The message of the next dialog that answers (a wait dialog has none). */
	private static CharSequence answer() throws Exception {
		Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.string.pinterest) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.string.pinterest)).getText();
	}
}
