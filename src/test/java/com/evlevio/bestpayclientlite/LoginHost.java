package com.evlevio.bestpayclientlite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.calnolor.activity.R;
import com.evlevio.bestpayclientlite.order.OrderInfo;
import com.evlevio.bestpayclientlite.util.ApplicationVar;

import gateway.PayGateway;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import telephony.SmsProvider;
import testsupport.Host;

/**
 * Base of the login tests: the device is on Wi-Fi with an SMS inbox, the session's order is for
 * the test's phone, and the gateway stand-in knows that phone with the password "pass1234". Also
 * reads what the screens show.
 */
public abstract class LoginHost {

	protected final String phone;
	protected ApplicationVar app;
	protected SharedPreferences prefs;
	protected PayGateway gateway;

	protected LoginHost(String phone) {
		this.phone = phone;
	}

	@Before
	public void startLoginHost() throws Exception {
		// The application under test must be an ApplicationVar, or this cast throws.
		app = (ApplicationVar) RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		Host.installPlatformProviders();
		// The provider is registered on the "sms" authority, so inbox queries resolve.
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The type name is set by hand, so code that reads getTypeName sees "WIFI" as well as the
		// type constant.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		OrderInfo order = new OrderInfo();
		order.setProductNo(phone);
		// The order's product number is the test's phone, which is the same number the gateway
		// account is added under.
		app.setSessionInfo(order);
		gateway = PayGateway.start(app);
		// Subclasses fetch this account with gateway.account(phone) to change it or add fields.
		gateway.addAccount(phone, "pass1234");
	}

	@After
	public void stopLoginHost() {
		// Each test starts its own gateway, so each one is stopped here.
		gateway.stop();
	}

	/** The text of the latest toast (ToastHelper's layout). */
	public static String toast() {
		// Throws if no toast has been shown, since getLatestToast is then null.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(2131230876)).getText().toString();
	}

	/** The message of the latest dialog built by AlertDialogBuilder, or "" for another kind. */
	public static String dialog() {
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.string.pinterest);
		return message == null ? "" : message.getText().toString();
	}

	/** Presses the one button of the latest AlertDialogBuilder dialog. */
	public static void pressDialogButton() {
		// Throws if the latest dialog lacks this button, such as a dialog of another kind.
		ShadowDialog.getLatestDialog().findViewById(R.string.tumblr).performClick();
	}
}
