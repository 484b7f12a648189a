/*
 * Performs a password login in the background. It builds the common request parameters plus the
 * account, an RSA-encrypted password, a key id and device identifiers, sends them through
 * ApiClient, and passes the response to onPostExecute on the UI thread. A successful reply updates
 * the session values on the owning LoginActivity's app object and the saved preferences before the
 * callback hears of success; other String replies report failure.
 */
package com.evlevio.bestpayclientlite.util;

import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.evlevio.bestpayclient.lib.BestpayJNI;
import com.evlevio.bestpayclientlite.network.ApiClient;
import com.crypto.rsa.RsaHelper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// 异步登录
final class AutoLoginTask extends AsyncTask {

    String phoneNumber;
    String loginPassword;
    final LoginActivity loginActivity;

    AutoLoginTask(LoginActivity loginactivity, String productNo, String password) {
        super();
        loginActivity = loginactivity;
        phoneNumber = productNo;
        loginPassword = password;
    }

    /**
     * Runs on the AsyncTask worker thread and returns whatever ApiClient.sendRequest returns.
     */
    private Object autoLogin() {
        try {
            // Pool threads are reused, and Looper.prepare throws a RuntimeException on a thread
            // that already has a Looper, so that case is only logged.
            Looper.prepare();
        } catch (RuntimeException runtimeexception) {
            LogUtil.error("autoLogin", runtimeexception.getMessage());
        }
        TelephonyManager telephonymanager = (TelephonyManager) loginActivity.context
                .getSystemService("phone");
        String subscriberId = telephonymanager.getSubscriberId();
        // Fallback sent as IMSI unless the subscriber ID is present and exactly 15 digits.
        String imsi = "46003";
        if (subscriberId != null && !subscriberId.equals("") && AppUtil.isDigits(subscriberId)
                && subscriberId.length() == 15) {
            imsi = subscriberId;
        }
        List list = AppUtil.buildCommonParams(loginActivity.context, "login.pw", "",
                "");
        list.add(new BasicNameValuePair("CHANNELID", AppUtil
                .getChannelId(loginActivity.context)));
        list.add(new BasicNameValuePair("PRODUCTNO", phoneNumber));
        // Encrypted with the public key and modulus currently held by the app object, so those
        // have to be set before the task starts.
        list.add(new BasicNameValuePair("LOGINPASSWORD", RsaHelper.encrypt(
                loginPassword, "", loginActivity.app.getPublicKey(),
                loginActivity.app.getKeyMod())));
        list.add(new BasicNameValuePair("KID", loginActivity.app.getKid()));
        list.add(new BasicNameValuePair("IMSI", imsi));
        list.add(new BasicNameValuePair("IMEI", telephonymanager
                .getDeviceId()));
        // getBluetoothMac may switch Bluetooth on briefly and blocks this worker thread until the
        // adapter is enabled.
        list.add(new BasicNameValuePair("BTMAC", AppUtil.getBluetoothMac()));
        list.add(new BasicNameValuePair("WIFIMAC", AppUtil
                .getWifiMac(loginActivity.context)));
        return ApiClient.sendRequest(list, loginActivity.context);
    }

    protected final Object doInBackground(Object params[]) {
        return autoLogin();
    }

    protected final void onPostExecute(Object result) {
        System.out.println(" 异网登录 的result = "
                + (result instanceof String ? "[" + ((String) result).length() + "]" : result));
        // Only String results are handled; any other result, including null, calls neither
        // callback.
        if (result instanceof String) {
            // A reply equal to this string resource is treated as a failed request and is not
            // parsed.
            if (result.equals(loginActivity.context.getResources().getString(
                    0x7f06009b)))
                loginActivity.callback.onLoginFailed();
            else
                try {
                    JSONObject jsonobject = new JSONObject((String) result);
                    String errorCode = jsonobject.getString("ERRORCODE");
                    if ("000000".equals(errorCode)) {
                        String productNo = jsonobject.getString("PRODUCTNO");
                        String location = jsonobject.getString("LOCATION");
                        String sessionKey = jsonobject.getString("SESSIONKEY");
                        String kid = jsonobject.getString("KID");
                        String publicKey = jsonobject.getString("PUBLICEKEY");
                        String keyMod = jsonobject.getString("KEYMOD");
                        // Read only so that a reply without LASTLOGIN throws and counts as a
                        // failure.
                        jsonobject.getString("LASTLOGIN");
                        loginActivity.editor.putString(
                                "bestpay_productno_update", productNo);
                        loginActivity.editor.putString(
                                "bestpay_location_update", location);
                        // Product number and location are committed before the session values are
                        // set on the app object.
                        loginActivity.editor.commit();
                        loginActivity.app.setKid(kid);
                        loginActivity.app.setKeyMod(keyMod);
                        loginActivity.app.setLocation(location);
                        loginActivity.app.setProductNo(productNo);
                        loginActivity.app.setPublicKey(publicKey);
                        loginActivity.app.setSessionKey(sessionKey);
                        loginActivity.app.setLoginType(2);
                        loginActivity.editor.putString("G_Save_Acc", phoneNumber);
                        BestpayJNI bestpayjni = new BestpayJNI();
                        // The password is saved in the form produced by the native encoder, not as
                        // typed.
                        String encodedPassword = bestpayjni.bestpayPasswordEncode(loginPassword);
                        loginActivity.editor.putString("G_Save_Psw", encodedPassword);
                        loginActivity.editor.commit();
                        loginActivity.callback.onLoginSuccess();
                    } else {
                        loginActivity.callback.onLoginFailed();
                    }
                } catch (JSONException jsonexception) {
                    // A missing field or malformed JSON ends as a failure.
                    loginActivity.callback.onLoginFailed();
                }
        }
        super.onPostExecute(result);
    }
}
