/*
 * Logs in with a product number and password for OthersLogin, then stores the returned session
 * data. The constructor shows progress dialog 2 at once. doInBackground builds the "login.pw"
 * request, with the password RSA-encrypted under the key and modulus held in appVar, plus device
 * identifiers. onPostExecute dismisses dialog 2. It then either saves the session and finishes the
 * activity, or writes errorMessage and shows dialog 1. The productNo and password fields hold the
 * typed credentials for both the request and the saved-login choices.
 */
package com.evlevio.bestpayclientlite;

import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.evlevio.bestpayclient.lib.BestpayJNI;
import com.evlevio.bestpayclientlite.network.ApiClient;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.evlevio.bestpayclientlite.util.LogUtil;
import com.crypto.rsa.RsaHelper;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class OthersLoginTask extends AsyncTask<Object, Void, Object> {

	final OthersLogin login;
	String productNo;
	String password;

	OthersLoginTask(OthersLogin login, String productNo, String password) {
		this.login = login;
		this.productNo = productNo;
		this.password = password;
		login.showDialog(2);
	}

	private Object performLogin() {
		try {
			// Looper.prepare throws RuntimeException when the thread already has a Looper, as a
			// reused pool thread may; that case is only logged.
			Looper.prepare();
		} catch (RuntimeException e) {
			LogUtil.error("com.evlevio.bestpayclient.OthersLogin", e.getMessage());
		}
		TelephonyManager telephonymanager = (TelephonyManager) login.getSystemService("phone");
		String imsi = telephonymanager.getSubscriberId();
		// The IMSI is kept only when it is non-empty, all digits and exactly 15 characters long;
		// otherwise "46003" is sent, so a 14-digit value is replaced.
		int length = 15;
		// Fall back to the operator code when no valid IMSI is available
		if (imsi == null || imsi.equals("") || !AppUtil.isDigits(imsi))
			imsi = "46003";
		else if (imsi.length() != length)
			imsi = "46003";

		String operation = "login.pw";
		List<NameValuePair> nameValuePairs = AppUtil.buildCommonParams(login, operation, "", "");
		nameValuePairs.add(new BasicNameValuePair("CHANNELID", AppUtil.getChannelId(login)));
		nameValuePairs.add(new BasicNameValuePair("PRODUCTNO", productNo));

		new RsaHelper();
		// The KID added below comes from the same appVar entry as this key and modulus, and all
		// three are replaced after a successful login.
		String encryptedPassword = RsaHelper.encrypt(password, "", login.appVar.getPublicKey(),
				login.appVar.getKeyMod());
		nameValuePairs.add(new BasicNameValuePair("LOGINPASSWORD", encryptedPassword));
		nameValuePairs.add(new BasicNameValuePair("KID", login.appVar.getKid()));
		nameValuePairs.add(new BasicNameValuePair("IMSI", imsi));
		nameValuePairs.add(new BasicNameValuePair("IMEI", telephonymanager.getDeviceId()));
		nameValuePairs.add(new BasicNameValuePair("BTMAC", AppUtil.getBluetoothMac()));
		nameValuePairs.add(new BasicNameValuePair("WIFIMAC", AppUtil.getWifiMac(login)));
		return ApiClient.sendRequest(nameValuePairs, login);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return performLogin();
	}

	@Override
	protected final void onPostExecute(Object result) {

		login.dismissDialog(2);
		// A result that is not a String gets no dialog at all. A String equal to resource
		// 2131099803 is not parsed and is reported with message 2131100061.
		if (result instanceof String) {
			String s = (String) result;
			if (!s.equals(login.getResources().getString(2131099803))) {
				try {
					JSONObject jsonobject = new JSONObject(s);
					String errorCode = jsonobject.getString("ERRORCODE");
					if ("000000".equals(jsonobject.getString("ERRORCODE"))) {
						String productno = jsonobject.getString("PRODUCTNO");
						String location = jsonobject.getString("LOCATION");
						String sessionKey = jsonobject.getString("SESSIONKEY");
						String kid = jsonobject.getString("KID");
						String publicKey = jsonobject.getString("PUBLICEKEY");
						String keyMod = jsonobject.getString("KEYMOD");
						// The value is discarded, but getString still throws JSONException when
						// LASTLOGIN is absent, which sends such a reply to the parse-error branch.
						jsonobject.getString("LASTLOGIN");// 最後登錄的時間
						login.prefsEditor.putString("bestpay_productno_update", productno);
						login.prefsEditor.putString("bestpay_location_update", location);
						// This first commit stores the returned product number and location before
						// the appVar session fields and login type 2 are set.
						login.prefsEditor.commit();
						login.appVar.setKid(kid);
						login.appVar.setKeyMod(keyMod);
						login.appVar.setLocation(location);
						login.appVar.setProductNo(productno);
						login.appVar.setPublicKey(publicKey);
						login.appVar.setSessionKey(sessionKey);
						login.appVar.setLoginType(2);
						// Saved credentials use the typed productNo, not the returned one. The
						// password is stored only after BestpayJNI encoding, and saveAccount alone
						// stores just the account.
						if (login.savePassword) {
							login.prefsEditor.putString("G_Save_Acc", productNo);
							BestpayJNI jni = new BestpayJNI();
							String encodedPassword = jni.bestpayPasswordEncode(password);// 加密密码
							login.prefsEditor.putString("G_Save_Psw", encodedPassword);
						} else if(login.saveAccount){
							login.prefsEditor.putString("G_Save_Acc", productNo);
						}
						login.prefsEditor.commit();
						login.finish();
					} else {
						// Shown as ERRORMSG followed by the code in parentheses, as in
						// "msg(123456)".
						login.errorMessage = (new StringBuilder()).append(jsonobject.getString("ERRORMSG")).append("(")
								.append(errorCode).append(")").toString();
						login.showDialog(1);
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					login.errorMessage = login.getString(2131100060);
					login.showDialog(1);
				}
			} else {
				login.errorMessage = login.getString(2131100061);
				login.showDialog(1);
			}
		}
		super.onPostExecute(result);
	}

}
