/*
 * Runs the code request off the UI thread and applies its JSON answer on the UI thread, writing
 * the panels, button tag and message text straight into TelecomLogin.
 */
package com.evlevio.bestpayclientlite;

import android.os.AsyncTask;
import android.view.View;

import com.evlevio.bestpayclientlite.network.ApiClient;
import com.evlevio.bestpayclientlite.util.AppUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the gateway to send a login code by SMS. On success the code panel shows and the countdown
 * dialog waits for the SMS; otherwise the wait ends and dialog 2 shows the error.
 */
final class LoginAuthCodeTask extends AsyncTask {

	final TelecomLogin login;
	String productNo;

	LoginAuthCodeTask(TelecomLogin telecomLogin, String productNo) {
		this.login = telecomLogin;
		this.productNo = productNo;
	}

	@Override
	protected void onPreExecute() {
		login.showDialog(1);
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Common fields for the "sendauthcode.login" request; the number comes from the
		// constructor and LOCATION is sent empty.
		List values = AppUtil.buildCommonParams(login, "sendauthcode.login", "", "");
		values.add(new BasicNameValuePair("PRODUCTNO", productNo));
		values.add(new BasicNameValuePair("LOCATION", ""));
		return ApiClient.sendRequest(values, login);
	}

	@Override
	protected void onPostExecute(Object result) {
		login.dismissDialog(1);
		try {
			JSONObject object = new JSONObject((String) result);
			if ("000000".equals(object.getString("ERRORCODE"))) {
				login.secondPanel.setVisibility(View.GONE);
				login.resultPanel.setVisibility(View.VISIBLE);
				// With the tag changed, the next tap of the action button submits the code instead
				// of asking for one again.
				login.actionButton.setTag("submit");
				// The countdown dialog shows only if TelecomLogin already started the timer.
				if (login.countdownRunning) {
					login.showDialog(7);
				}
			} else {
				// For example, ERRORMSG "x" with ERRORCODE "123456" shows as "x(123456)".
				login.messageText = object.getString("ERRORMSG") + "(" + object.getString("ERRORCODE") + ")";
				LoginCountdownTask.stop(login);
				login.showDialog(2);
			}
		} catch (JSONException e) {
			// An answer that is not JSON, or one missing a field, shows a generic message instead.
			login.messageText = login.getString(2131100060);
			LoginCountdownTask.stop(login);
			login.showDialog(2);
		}
		super.onPostExecute(result);
	}
}
