package com.evlevio.bestpayclientlite;

import android.os.AsyncTask;

import com.evlevio.bestpayclientlite.network.ApiClient;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.evlevio.bestpayclientlite.util.DeviceUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Logs in with the phone and the SMS code. On success the session is stored (the token too when
 * save is set) and the screen finishes; otherwise dialog 3 shows the error.
 */
final class SmsCodeLoginTask extends AsyncTask {

	final TelecomLogin login;
	String code;
	boolean save;

	SmsCodeLoginTask(TelecomLogin telecomLogin, String code, boolean save) {
		this.login = telecomLogin;
		this.code = code;
		this.save = save;
	}

	@Override
	protected void onPreExecute() {
		// Dialog 1 goes up on the UI thread before the request starts.
		login.showDialog(1);
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		List values = AppUtil.buildCommonParams(login, "login.ac", "", "");
		values.add(new BasicNameValuePair("TYPE", "01"));
		values.add(new BasicNameValuePair("PRODUCTNO", login.accountText));
		values.add(new BasicNameValuePair("AUTHCODE", code));
		// Without a SIM the IMSI is "", and the request is still sent.
		values.add(new BasicNameValuePair("IMSI", DeviceUtil.getImsi(login)));
		return ApiClient.sendRequest(values, login);
	}

	@Override
	protected void onPostExecute(Object result) {
		// A null error means the login went through; any other value is the text dialog 3 shows.
		String error = LoginTask.finishLogin(login, result, save);
		if (error != null) {
			login.messageText = error;
			login.showDialog(3);
		}
		super.onPostExecute(result);
	}
}
