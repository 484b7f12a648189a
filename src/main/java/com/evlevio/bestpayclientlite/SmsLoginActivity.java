/*
 * Runs an SMS-code login for the session's phone number, which is shown but cannot be edited. Both
 * buttons go through onClick, which checks the phone the same way and then enqueues a
 * ServiceRequest with RequestDispatcher: id 1021 asks for a code and id 1022 logs in, with this
 * activity passed as the request's context. smsLoginHandler becomes the inherited handler in
 * onCreate and is also given to the SmsObserver that watches the SMS provider. Back asks for
 * confirmation before leaving.
 */
package com.evlevio.bestpayclientlite;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.bestpayclientlite.impl.ActivityImpl;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.evlevio.bestpayclientlite.util.DeviceUtil;
import com.evlevio.bestpayclientlite.util.SmsObserver;
import com.calnolor.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SmsLoginActivity extends ActivityImpl implements View.OnClickListener {

  private EditText phoneInput;
  EditText authCodeInput;
  CheckBox savePasswordBox;
  Button getCodeButton;
  TextView statusText;
  private SharedPreferences prefs;
  private String errorMessage;

  private SmsObserver smsObserver;

  int countdown = 30; // second
  Handler smsLoginHandler = new SmsLoginHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The inherited handler must be set before onClick posts 1021 to it through this.handler.
    this.handler = smsLoginHandler;
    setContentView(R.layout.bpush_download_progress);
    smsObserver = new SmsObserver(smsLoginHandler, SmsLoginActivity.this, "11888");
    this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

    phoneInput = (EditText) findViewById(R.string.platform);
    authCodeInput = (EditText) findViewById(R.string.debug);
    savePasswordBox = (CheckBox) findViewById(R.string.update_res_ver_json);

    Button loginButton = (Button) this.findViewById(R.string.install_res_live);
    loginButton.setOnClickListener(this);

    getCodeButton = (Button) findViewById(R.string.update_server);
    getCodeButton.setOnClickListener(this);

    statusText = (TextView) findViewById(R.string.update_res_name);

    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // The number comes from the session and the field is disabled, but onClick still checks it.
    phoneInput.setText(appVar.getSessionInfo().getProductNo());
    phoneInput.setEnabled(false);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    this.getContentResolver().unregisterContentObserver(smsObserver);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.string.install_res_live: {
      String phone = phoneInput.getText().toString();
      String code = authCodeInput.getText().toString();
      // Checks run in order, and the first failure stores its text in errorMessage and shows it:
      // empty, not exactly 11 digits, rejected by isMobilePrefix, then an empty code. For example
      // a 10-digit number gets the second message.
      if (phone.equals("")) {
        errorMessage = getString(2131099728);
        showNotice(errorMessage);
      } else if (phone.length() != 11 || !AppUtil.isDigits(phone)) {
        errorMessage = getString(2131099729);
        showNotice(errorMessage);
      } else if (!AppUtil.isMobilePrefix(phone)) {
        errorMessage = getString(2131099730);
        showNotice(errorMessage);
      } else if (code.equals("")) {
        errorMessage = getString(2131099731);
        showNotice(errorMessage);
      } else {
        // 登录
        showMessageDialog(getString(2131099732));
        // Login request fields: TYPE "01", the phone, the typed code and the IMSI from DeviceUtil.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("TYPE", "01"));
        params.add(new BasicNameValuePair("PRODUCTNO", phone));
        params.add(new BasicNameValuePair("AUTHCODE", code));
        params.add(new BasicNameValuePair("IMSI", DeviceUtil.getImsi(SmsLoginActivity.this)));
        RequestDispatcher.enqueue(new ServiceRequest(1022, SmsLoginActivity.this, params));
      }
      break;
    }

    case R.string.update_server: {
      String phone = phoneInput.getText().toString();
      if (phone.equals("")) {
        errorMessage = getString(2131099728);
        showNotice(errorMessage);
      } else if (phone.length() != 11 || !AppUtil.isDigits(phone)) {
        errorMessage = getString(2131099729);
        showNotice(errorMessage);
      } else if (!AppUtil.isMobilePrefix(phone)) {
        errorMessage = getString(2131099730);
        showNotice(errorMessage);
      } else {
        // The handler message uses the same number as the request id below and is sent before the
        // request is queued.
        this.handler.sendEmptyMessage(1021);
        this.showMessage(2131099733);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("PRODUCTNO", phone));
        // LOCATION is always sent as an empty string.
        params.add(new BasicNameValuePair("LOCATION", ""));
        RequestDispatcher.enqueue(new ServiceRequest(1021, SmsLoginActivity.this, params));
      }
    }

    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;
    // Back opens a confirmation with an exit listener and a dismiss listener and does not reach
    // super.onKeyDown.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      showConfirm(getString(2131099689),
          getString(R.color.result_view), getString(R.color.result_text),
          getString(R.color.result_points),
          new SmsLoginExitListener((SmsLoginHandler) smsLoginHandler), new SmsDismissListener(this));
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
}
