/*
 * Requests an auth code for RegisterActivity's product number and starts the resend countdown.
 * onPreExecute shows loading dialog 1. doInBackground sends sendauthcode.openbestpay with an empty
 * LOCATION, then schedules RegisterCountdownTask on a new Timer kept on the activity.
 * onPostExecute removes dialog 1, sets a message for the outcome and then shows dialog 2 in every
 * case.
 */
package com.evlevio.bestpayclientlite;

import android.os.AsyncTask;

import com.evlevio.bestpayclientlite.network.ApiClient;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.evlevio.bestpayclientlite.util.ApplicationVar;
import com.calnolor.activity.R;

import java.util.List;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class SendAuthCodeTask extends AsyncTask {

	final RegisterActivity activity;
	ApplicationVar appVar;
	String productNo;

	SendAuthCodeTask(RegisterActivity registerActivity, String productNo) {
		this.activity = registerActivity;
		this.productNo = productNo;
		// The Application is cast in the constructor, so the task must be built while the
		// activity's application is an ApplicationVar.
		appVar = (ApplicationVar)activity.getApplication();
	}

	
	protected Object doInBackground(Object... params) {
		List values = AppUtil.buildCommonParams(activity, "sendauthcode.openbestpay", "", "");
		values.add(new BasicNameValuePair("PRODUCTNO", productNo));
		values.add(new BasicNameValuePair("LOCATION", ""));
		// 发送验证码请求
		appVar.getUrl();
		Object response = ApiClient.sendRequest(values, activity);

		// The countdown is scheduled once the request returns, whatever its outcome, with the
		// first tick after 100 ms and then one every 1000 ms.
		activity.timer = new Timer();
		activity.timer.schedule(new RegisterCountdownTask(activity), 100, 1000);
		return response;
	}

	
	protected void onPostExecute(Object result) {
		activity.removeDialog(1);
		if (result instanceof String) {
			if (!result.equals(activity.getResources().getString(R.string.network_error))) {
				try {
					JSONObject object = new JSONObject((String) result);
					String errorCode = object.getString("ERRORCODE");
					if ("000000".equals(errorCode)) {
						activity.registerErrorMessage = activity.getString(R.string.sendAuthSuccess);
					} else {
						// Produces ERRORMSG followed by the code in brackets, for example "bad"
						// with "2" gives "bad(2)".
						activity.registerErrorMessage = new StringBuilder()
								.append(object.getString("ERRORMSG")).append(
										"(").append(
										object.getString("ERRORCODE")).append(
										")").toString();
					}
				} catch (JSONException e) {
					activity.registerErrorMessage = activity.getString(R.string.server_wrong);
				}
			} else {
				// A network-error reply gets the same server-wrong message as a reply that fails
				// to parse.
				activity.registerErrorMessage = activity.getString(R.string.server_wrong);
			}
		}
		activity.showDialog(2);
		super.onPostExecute(result);
	}

	
	protected void onPreExecute() {
		activity.registerErrorMessage = activity.getString(R.string.common_loading);
		activity.showDialog(1);
		super.onPreExecute();
	}

}
