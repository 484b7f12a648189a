/*
 * Runs the openaccountcheck request for Account_OpenAccountActivity and acts on the reply.
 * doInBackground adds the product number and location to the common parameters, which are built
 * with the application's session key, and sends them through ApiClient. onPostExecute parses the
 * reply as JSON. Depending on it, it shows a dialog, opens the account, or swaps the checking view
 * for the result view.
 */
package com.evlevio.bestpayclientlite;

import android.os.AsyncTask;
import android.view.View;

import com.evlevio.bestpayclientlite.network.ApiClient;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.evlevio.bestpayclientlite.util.ApplicationVar;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开户预校验task
 *
 */
final class OpenAccountCheckTask extends AsyncTask {

	final Account_OpenAccountActivity activity;
	
	OpenAccountCheckTask(Account_OpenAccountActivity openAccountActivity) {
		this.activity = openAccountActivity;
	}


	
	protected Object doInBackground(Object... params) {
		// params must arrive as a String array with at least two elements, product number first
		// and location second; anything else makes the cast or the index throw.
		String productNo = ((String[]) params)[0];
		String location = ((String[]) params)[1];
		
		String serviceType = "openaccountcheck";
        String sessionKey = ((ApplicationVar) activity.getApplication()).getSessionKey();
        List values = AppUtil.buildCommonParams(activity, serviceType, "", sessionKey);
		values.add(new BasicNameValuePair("PRODUCTNO", productNo));
		values.add(new BasicNameValuePair("LOCATION", location));

		return ApiClient.sendRequest(values, activity);
	}

	
	protected void onPostExecute(Object result) {
		try {
			JSONObject object = new JSONObject((String) result);
			String errorCode = object.getString("ERRORCODE");

			if ("000000".equals(errorCode)) {
				int ready = object.getInt("READY");

				// READY 0 stores TIPS and shows dialog 3, 1 calls openAccount, and 2 hides the
				// checking view and shows the result view; any other value changes nothing.
				if (ready == 0) {
					activity.tips = object.getString("TIPS");
					activity.showDialog(3);
				} else if (ready == 1 || ready == 2) {
					if (ready == 1) {
						activity.openAccount();
					} else if (ready == 2) {
						activity.checkingView.setVisibility(View.GONE);
						activity.resultView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// Builds the message as ERRORMSG followed by the code in brackets, for example
				// "bad" with "123" gives "bad(123)", then shows it in dialog 2.
				activity.errorMessage = new StringBuilder().append(
						object.getString("ERRORMSG")).append("(").append(
						object.getString("ERRORCODE")).append(")").toString();
				activity.showDialog(2);
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON or lacks a key is shown as a parse error.
			e.printStackTrace();
			activity.errorMessage = "解析数据错误(090004)";
			activity.showDialog(2);
		}

		super.onPostExecute(result);
	}

	
	protected void onPreExecute() {
	}
}
