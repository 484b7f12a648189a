/*
 * Sends the "openaccount.noncrm" request for Account_OpenAccountActivity on a background thread
 * and reports the outcome through the activity's numbered dialogs. onPreExecute shows dialog 1.
 * doInBackground posts the common parameters, the session key and six caller fields. onPostExecute
 * removes dialog 1, then shows dialog 3 on success or dialog 2 on failure. The activity's
 * successMessage and errorMessage fields hold the text those dialogs display.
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

final class NonCrmOpenAccountTask extends AsyncTask<String, Void, Object> {

	final Account_OpenAccountActivity activity;

	NonCrmOpenAccountTask(Account_OpenAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(String... params) {
		// Callers must pass six strings in this order: product number, user name, ID type, ID
		// number, location and reference; fewer throws ArrayIndexOutOfBoundsException.
		String productno = params[0];
		String username = params[1];
		String idtype = params[2];
		String idno = params[3];
		String location = params[4];
		String reference = params[5];
		String sessionKey = ((ApplicationVar) activity.getApplication()).getSessionKey();

		List<NameValuePair> nameValuePairs = AppUtil.buildCommonParams(activity, "openaccount.noncrm", "", sessionKey);
		nameValuePairs.add(new BasicNameValuePair("PRODUCTNO", productno));
		nameValuePairs.add(new BasicNameValuePair("USERNAME", username));
		nameValuePairs.add(new BasicNameValuePair("IDTYPE", idtype));
		nameValuePairs.add(new BasicNameValuePair("IDNO", idno));
		nameValuePairs.add(new BasicNameValuePair("LOCATION", location));
		nameValuePairs.add(new BasicNameValuePair("REFERENCE", reference));

		return ApiClient.sendRequest(nameValuePairs, activity);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String response = (String) result;
		activity.removeDialog(1);
		try {
			// A reply that is not a JSON object, or that lacks ERRORCODE, lands in the catch and
			// shows the fixed parse-error text.
			JSONObject ob = new JSONObject(response);
			if ("000000".equals(ob.getString("ERRORCODE"))) {
				activity.successMessage = activity.getResources().getString(2131099769);
				activity.setResult(1, new Intent());
				activity.showDialog(3);
			} else {
				// For example, ERRORMSG "bad id" with ERRORCODE "123456" becomes "bad id(123456)".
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
