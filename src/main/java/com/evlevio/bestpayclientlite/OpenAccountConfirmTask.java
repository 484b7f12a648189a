/*
 * Sends the "openaccountconfirm" request with product number, location and reference, and reports
 * the outcome to Account_OpenAccountActivity. Dialog 1 shows while the request runs. ERRORCODE
 * "000000" leads to dialog 3 with successMessage and result code 1; anything else leads to dialog
 * 2 with errorMessage. The network call stays in doInBackground, and the activity's fields are
 * touched only in the pre and post callbacks on the UI thread.
 */
package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.os.AsyncTask;

import com.evlevio.bestpayclientlite.network.ApiClient;
import com.evlevio.bestpayclientlite.util.ApplicationVar;
import com.evlevio.bestpayclientlite.util.AppUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class OpenAccountConfirmTask extends AsyncTask<String, Void, Object> {

	final Account_OpenAccountActivity activity;

	OpenAccountConfirmTask(Account_OpenAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(String... params) {
		// Expects exactly three strings: product number, location and reference.
		String productno = params[0];
		String location = params[1];
		String reference = params[2];
		String sessionKey = ((ApplicationVar) activity.getApplication()).getSessionKey();

		List<NameValuePair> nameValuePairs = AppUtil.buildCommonParams(activity, "openaccountconfirm", "", sessionKey);
		nameValuePairs.add(new BasicNameValuePair("PRODUCTNO", productno));
		nameValuePairs.add(new BasicNameValuePair("LOCATION", location));
		nameValuePairs.add(new BasicNameValuePair("REFERENCE", reference));

		return ApiClient.sendRequest(nameValuePairs, activity);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String response = (String) result;
		// Dialog 1 is removed rather than only dismissed before any result dialog appears, so it
		// is built again on the next run.
		activity.removeDialog(1);
		try {
			JSONObject ob = new JSONObject(response);
			if ("000000".equals(ob.getString("ERRORCODE"))) {
				activity.successMessage = activity.getResources().getString(2131099769);
				activity.setResult(1, new Intent());
				activity.showDialog(3);
			} else {
				activity.errorMessage = ob.getString("ERRORMSG") + "(" + ob.getString("ERRORCODE") + ")";
				activity.showDialog(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.errorMessage = "解析数据错误(090004)";
			activity.showDialog(2);
		}
		super.onPostExecute(response);

	}

	@Override
	protected final void onPreExecute() {
		activity.showDialog(1);
	}
}
