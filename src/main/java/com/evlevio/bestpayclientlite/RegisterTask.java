/*
 * Submits the openaccount.other registration request for RegisterActivity and reports the outcome
 * through dialogs. onPreExecute sets the waiting message, shows dialog 1 and caches the
 * Application as appVar. doInBackground adds the form fields and the activity's id type and region
 * codes. It encrypts the password with RsaHelper, using the stored public key and modulus, and
 * sends everything through ApiClient. onPostExecute removes dialog 1, then shows dialog 4 on
 * success or dialog 2 with a message otherwise.
 */
package com.evlevio.bestpayclientlite;

import android.os.AsyncTask;

import com.crypto.rsa.RsaHelper;
import com.evlevio.bestpayclientlite.network.ApiClient;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.evlevio.bestpayclientlite.util.ApplicationVar;
import com.calnolor.activity.R;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class RegisterTask extends AsyncTask {

	final RegisterActivity activity;
	/**
	 * Assigned in onPreExecute and read in doInBackground, so the task must be started through
	 * execute, which runs onPreExecute first.
	 */
	ApplicationVar appVar;
	String productNo;

	String password;
	String userName;
	String idNo;
	String reference;
	String authCode;


	public RegisterTask(RegisterActivity aty, String productNo, String password, String userName,String idNo, String reference, String authCode) {
		activity = aty;
		this.productNo = productNo;

		this.password = password;
		this.userName = userName;
		this.idNo = idNo;
		this.reference = reference;
		this.authCode = authCode;

	}

	
	protected Object doInBackground(Object... params) {
		List values = AppUtil.buildCommonParams(activity,
				"openaccount.other", "", "");
		values.add(new BasicNameValuePair("PRODUCTNO", productNo));
		values.add(new BasicNameValuePair("AUTHCODE", authCode));
		RsaHelper encryptor = new RsaHelper();

		values.add(new BasicNameValuePair("LOGINPASSWORD", encryptor.encrypt(password, "", appVar.getPublicKey(), appVar.getKeyMod())));
		values.add(new BasicNameValuePair("KID", appVar.getKid()));
		values.add(new BasicNameValuePair("USERNAME", userName));

		// idType, provinceCode and cityCode are read from the activity when the request is built,
		// not captured by the constructor.
		values.add(new BasicNameValuePair("IDTYPE", activity.idType));
		values.add(new BasicNameValuePair("IDNO", idNo));
		values.add(new BasicNameValuePair("AREACODE", activity.provinceCode));

		values.add(new BasicNameValuePair("CITYCODE", activity.cityCode));
		values.add(new BasicNameValuePair("REFERENCE", reference));

		return ApiClient.sendRequest(values, activity);
	}

	
	protected void onPostExecute(Object result) {
		System.out.println("注册结果 result = "+result);
		activity.removeDialog(1);
		// A result that is not a String leaves dialog 1 removed and shows no further dialog.
		if (result instanceof String) {
			if (!result.equals(activity.getResources().getString(R.string.network_error))) {
				try {
					JSONObject object = new JSONObject((String) result);
					String errorCode = object.getString("ERRORCODE");
					if ("000000".equals(errorCode)) {
						// 注册成功
						activity.registerErrorMessage = activity.getString(R.string.registerSuccess);
						activity.showDialog(4);
					} else {
						// ERRORMSG is followed by the code in brackets, for example "bad" with "1"
						// becomes "bad(1)".
						activity.registerErrorMessage = new StringBuilder().append(object.getString("ERRORMSG")).append("(")
								.append(object.getString("ERRORCODE")).append(")").toString();
						activity.showDialog(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not valid JSON, or lacks ERRORCODE or ERRORMSG, is reported
					// with the server-wrong message in dialog 2.
					activity.registerErrorMessage = activity.getString(R.string.server_wrong);
					activity.showDialog(2);
				}
			} else {
				activity.registerErrorMessage = activity.getString(R.string.network_error);
				activity.showDialog(2);
			}
		}
		super.onPostExecute(result);
	}

	
	protected void onPreExecute() {
		activity.registerErrorMessage = activity.getString(R.string.registering);
		activity.showDialog(1);
		appVar = (ApplicationVar)activity.getApplication();
		super.onPreExecute();
	}

}
