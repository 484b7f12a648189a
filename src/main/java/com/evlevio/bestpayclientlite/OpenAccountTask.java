/*
 * Looks up an account with the "openaccount" request and, on success, shows the returned holder
 * details in place of the input form. The request carries the common parameters, the session key,
 * the product number and the location. Dialog 4 covers the whole round trip: onPreExecute shows it
 * and onPostExecute removes it. Unlike the other account tasks it sets no activity result, and
 * failures go to dialog 2 with errorMessage.
 */
package com.evlevio.bestpayclientlite;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.evlevio.bestpayclientlite.network.ApiClient;
import com.evlevio.bestpayclientlite.util.ApplicationVar;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.calnolor.activity.R;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class OpenAccountTask extends AsyncTask<String, Void, Object> {

	final Account_OpenAccountActivity activity;

	OpenAccountTask(Account_OpenAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(String... params) {
		// Expects two strings: the product number, then the location.
		String productno = params[0];
		String location = params[1];
		String sessionKey = ((ApplicationVar) activity.getApplication()).getSessionKey();

		List<NameValuePair> nameValuePairs = AppUtil.buildCommonParams(activity, "openaccount", "", sessionKey);
		nameValuePairs.add(new BasicNameValuePair("PRODUCTNO", productno));
		nameValuePairs.add(new BasicNameValuePair("LOCATION", location));

		return ApiClient.sendRequest(nameValuePairs, activity);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String response = (String) result;
		activity.removeDialog(4);
		try {
			JSONObject ob = new JSONObject(response);
			if ("000000".equals(ob.getString("ERRORCODE"))) {
				// Only one of the two layouts stays visible, and the three text views are then
				// filled from USERNAME, IDTYPE and IDNO.
				activity.inputLayout.setVisibility(View.GONE);
				activity.resultLayout.setVisibility(View.VISIBLE);
				TextView username = (TextView) activity.findViewById(R.string.wechat_client_inavailable);
				TextView idtype = (TextView) activity.findViewById(R.string.google_plus_client_inavailable);
				TextView idno = (TextView) activity.findViewById(R.string.qq_client_inavailable);
				username.setText(ob.getString("USERNAME"));
				// IDTYPE goes through AppUtil.getCertificateTypeName before display instead of
				// being shown as received.
				idtype.setText(AppUtil.getCertificateTypeName(ob.getString("IDTYPE")));
				idno.setText(ob.getString("IDNO"));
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
		activity.showDialog(4);
	}
}
