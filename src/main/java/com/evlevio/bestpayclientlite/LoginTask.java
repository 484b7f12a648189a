package com.evlevio.bestpayclientlite;

import android.os.AsyncTask;

import com.evlevio.bestpayclientlite.network.ApiClient;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.evlevio.bestpayclientlite.util.DeviceUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with the saved token of the greeting panel. On success the session is stored and the
 * screen finishes; otherwise dialog 4 shows the error.
 */
final class LoginTask extends AsyncTask {

	final TelecomLogin login;

	LoginTask(TelecomLogin telecomLogin) {
		this.login = telecomLogin;
	}

	/** Keeps the session of a login answer; with save the token and its number are kept too. */
	private static void storeSession(TelecomLogin login, JSONObject object, boolean save) throws JSONException {
		// A missing key throws JSONException, and any fields already set before it stay set.
		String productNo = object.getString("PRODUCTNO");
		String location = object.getString("LOCATION");
		login.appVar.setKid(object.getString("KID"));
		login.appVar.setKeyMod(object.getString("KEYMOD"));
		login.appVar.setLocation(location);
		login.appVar.setProductNo(productNo);
		login.appVar.setPublicKey(object.getString("PUBLICEKEY"));
		login.appVar.setSessionKey(object.getString("SESSIONKEY"));
		login.appVar.setLoginType(1);
		if (save) {
			// The token is kept only when save is set. The saved number and location are what the
			// next token login sends.
			login.appVar.setLoginToken(object.getString("LOGINTOKEN"));
			login.prefsEditor.putString("bestpay_productno_token", productNo);
			login.prefsEditor.putString("bestpay_location_token", location);
			login.prefsEditor.commit();
		}
	}

	/**
	 * Closes the wait dialog; a successful login answer is stored and the screen finishes, else the
	 * error text to show is returned.
	 */
	static String finishLogin(TelecomLogin login, Object result, boolean save) {
		// The dialog is dismissed before parsing, so it closes on success and on every error.
		login.dismissDialog(1);
		try {
			JSONObject object = new JSONObject((String) result);
			if ("000000".equals(object.getString("ERRORCODE"))) {
				storeSession(login, object, save);
				// On success, null is returned after the screen has finished, so callers show
				// nothing.
				login.finish();
				return null;
			}
			return object.getString("ERRORMSG") + "(" + object.getString("ERRORCODE") + ")";
		} catch (JSONException e) {
			// An unparseable answer maps to one fixed message, without an error code.
			return login.getString(2131100060);
		}
	}

	@Override
	protected void onPreExecute() {
		login.showDialog(1);
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		List values = AppUtil.buildCommonParams(login, "login.tk", "", "");
		values.add(new BasicNameValuePair("TYPE", "01"));
		// Keys that were never saved are sent as empty strings, and the request still goes out.
		values.add(new BasicNameValuePair("PRODUCTNO", login.prefs.getString("bestpay_productno_token", "")));
		values.add(new BasicNameValuePair("LOCATION", login.prefs.getString("bestpay_location_token", "")));
		values.add(new BasicNameValuePair("LOGINTOKEN", login.prefs.getString("bestpay_logintoken", "")));
		values.add(new BasicNameValuePair("IMSI", DeviceUtil.getImsi(login)));
		return ApiClient.sendRequest(values, login);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Because save is true, the answer must carry LOGINTOKEN; without it the answer counts as
		// an error.
		String error = finishLogin(login, result, true);
		if (error != null) {
			login.statusMessage = error;
			login.showDialog(4);
		}
		super.onPostExecute(result);
	}
}
