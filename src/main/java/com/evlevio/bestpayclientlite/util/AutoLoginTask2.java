/*
 * Runs a token login in the background. doInBackground builds form fields for the login.tk method
 * from saved preferences and device and build details, then passes them to ApiClient.sendRequest.
 * onPostExecute parses the reply on the main thread. A reply with ERRORCODE "000000" stores the
 * returned product number, location, session key, kid, public key and key mod through the owning
 * LoginActivity's editor and ApplicationVar, sets login type 1 and calls onLoginSuccess. The error
 * resource string, any other error code or unparseable JSON calls onLoginFailed, and a non-String
 * result triggers no callback.
 */
package com.evlevio.bestpayclientlite.util;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.evlevio.bestpayclientlite.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class AutoLoginTask2 extends AsyncTask<Object, Object, Object> {

	final LoginActivity helper;

	AutoLoginTask2(LoginActivity loginActivity) {
		super();
		helper = loginActivity;
	}

	/**
	 * ENCRYPT, SIG and SESSIONKEY are sent empty and TIMESTAMP is fixed, so these envelope fields
	 * are identical on every call.
	 */
	private Object sendLoginRequest() {
		String PRODUCTNO = null;
		String LOCATION = null;
		String SESSIONKEY = "";
		String CHANNEL = null;
		String LOGINTOKEN = null;
		String IMEI = null;
		String IMSI = null;
		String BTMAC = null;
		String WIFIMAC = null;
		String PHONE = null;
		String VERSION = null;
		String ENCRYPT = "";
		String SIG = "";
		String TIMESTAMP = "100039";

		// Looper.prepare throws RuntimeException when this thread already has a looper, as a
		// reused background thread can; the exception is only logged and the request still
		// proceeds.
		try {
			Looper.prepare();
		} catch (RuntimeException runtimeexception) {
			LogUtil.error("autologin", runtimeexception.getMessage());
		}
		// Product number and location are read from the _token keys, which this class never
		// writes; a successful reply stores its values under the _update keys instead.
		PRODUCTNO = helper.prefs.getString("bestpay_productno_token", "");
		LOCATION = helper.prefs.getString("bestpay_location_token", "");
		TelephonyManager telephonyManager =(TelephonyManager) helper.context.getSystemService("phone");
		VERSION = Build.VERSION.RELEASE;
		PHONE = Build.MODEL;
		IMSI = telephonyManager.getSubscriberId();
		CHANNEL = AppUtil.getChannelId(helper.context);
		// An IMSI that is missing, empty, non-numeric or not exactly 15 characters is replaced by
		// the short fallback "46003". For example, a 14-digit value is replaced and a 15-digit one
		// is kept.
		if (IMSI == null || IMSI.equals("") || !AppUtil.isDigits(IMSI) || IMSI.length() != 15) {
			IMSI = "46003";
		}

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		String s = "1.0.0";
		String s1;
		SharedPreferences shared = null;
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair("method", "login.tk");
		list.add(basicNameValuePair);
		list.add(new BasicNameValuePair("ENCRYPT", ENCRYPT));
		list.add(new BasicNameValuePair("TIMESTAMP", TIMESTAMP));
		list.add(new BasicNameValuePair("SESSIONKEY", SESSIONKEY));
		list.add(new BasicNameValuePair("V", "000001"));
		list.add(new BasicNameValuePair("SIG", SIG));
		list.add(new BasicNameValuePair("CHANNELID", CHANNEL));
		list.add(new BasicNameValuePair("TYPE", "01"));
		shared = PreferenceManager.getDefaultSharedPreferences(helper.context);
		try {
			// The installed package's versionName replaces the "1.0.0" default; if the lookup
			// fails, the default is sent as CURRENTVERSION.
			s1 = helper.context.getPackageManager().getPackageInfo(helper.context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName
					.toString();
			s = s1;
		} catch (PackageManager.NameNotFoundException namenotfoundexception) {
			namenotfoundexception.printStackTrace();
		}
		// The fallback "123" is sent only if the key is absent; LoginActivity starts this task
		// only when this same key holds a non-empty value.
		LOGINTOKEN = shared.getString("bestpay_logintoken", "123");
		list.add(new BasicNameValuePair("LOGINTOKEN", LOGINTOKEN));
		BasicNameValuePair basicnamevaluepair7 = new BasicNameValuePair("CURRENTVERSION", s);
		list.add(basicnamevaluepair7);
		BasicNameValuePair basicnamevaluepair9 = new BasicNameValuePair("SYSTEM", "android");
		list.add(basicnamevaluepair9);
		BasicNameValuePair basicnamevaluepair11 = new BasicNameValuePair("SYSVERSION", VERSION);
		list.add(basicnamevaluepair11);
		BasicNameValuePair basicnamevaluepair13 = new BasicNameValuePair("PHONE", PHONE);
		list.add(basicnamevaluepair13);
		BasicNameValuePair basicnamevaluepair15 = new BasicNameValuePair("PRODUCTNO", PRODUCTNO);
		list.add(basicnamevaluepair15);
		BasicNameValuePair basicnamevaluepair17 = new BasicNameValuePair("LOCATION", LOCATION);
		list.add(basicnamevaluepair17);
		BasicNameValuePair basicnamevaluepair19 = new BasicNameValuePair("IMSI", IMSI);
		list.add(basicnamevaluepair19);
		// The device id and both MAC addresses are read just before being added, and a null value
		// goes into the list unchanged.
		IMEI = telephonyManager.getDeviceId();
		BasicNameValuePair basicnamevaluepair21 = new BasicNameValuePair("IMEI", IMEI);
		list.add(basicnamevaluepair21);
		BTMAC = AppUtil.getBluetoothMac();
		BasicNameValuePair basicnamevaluepair23 = new BasicNameValuePair("BTMAC", BTMAC);
		list.add(basicnamevaluepair23);
		WIFIMAC = AppUtil.getWifiMac(helper.context);
		BasicNameValuePair basicnamevaluepair25 = new BasicNameValuePair("WIFIMAC", WIFIMAC);
		list.add(basicnamevaluepair25);
		// Whatever sendRequest returns becomes the argument of onPostExecute.
		return ApiClient.sendRequest(list, helper.context);
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		return sendLoginRequest();

	}

	@Override
	protected final void onPostExecute(Object obj) {
		JSONObject json = null;
		String productNo = null;
		String location = null;
		String sessionKey = null;
		String kid = null;
		String publicKey = null;
		String keyMod = null;
		if (obj instanceof String) {
			String response = (String) obj;
			// A reply equal to this resource string counts as a failure before any JSON parsing.
			if (response.equals(helper.context.getResources().getString(2131099803))) {
				helper.callback.onLoginFailed();
			} else {
				try {
					json = new JSONObject(response);
					// All six values are read before anything is stored. A success reply missing
					// any key therefore throws JSONException and ends in onLoginFailed with
					// nothing saved.
					if ("000000".equals(json.getString("ERRORCODE"))) {
						productNo = json.getString("PRODUCTNO");
						location = json.getString("LOCATION");
						sessionKey = json.getString("SESSIONKEY");
						kid = json.getString("KID");
						publicKey = json.getString("PUBLICEKEY");
						keyMod = json.getString("KEYMOD");
						helper.editor.putString("bestpay_productno_update", productNo);
						helper.editor.putString("bestpay_location_update", location);
						helper.editor.commit();
						helper.app.setKid(kid);
						helper.app.setKeyMod(keyMod);
						helper.app.setLocation(location);
						helper.app.setProductNo(productNo);
						helper.app.setPublicKey(publicKey);
						helper.app.setSessionKey(sessionKey);
						// This runs after autoLogin has already reset the type to 0 on the main
						// thread, so a successful token login leaves the type at 1 for the next
						// start.
						helper.app.setLoginType(1);
						helper.callback.onLoginSuccess();
					} else {
						helper.callback.onLoginFailed();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					helper.callback.onLoginFailed();
				}
			}
		}
		super.onPostExecute(obj);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
