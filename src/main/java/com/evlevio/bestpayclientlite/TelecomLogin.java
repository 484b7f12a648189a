/*
 * Login screen that shows one of two panels. It shows the greeting panel when preferences hold a
 * login token and a stored product number equal to the session's, and otherwise the code-login
 * panel. requestAuthCode and submitAuthCode start background tasks kept in loginTask, and
 * requestAuthCode also starts a one-second Timer. onCreateDialog builds dialogs by id from
 * messageText or statusMessage. onDestroy cancels a running loginTask and the timer and
 * unregisters the SMS observer.
 */
package com.evlevio.bestpayclientlite;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlevio.bestpayclientlite.network.ReceiverHelper;
import com.evlevio.bestpayclientlite.ui.AlertDialogBuilder;
import com.evlevio.bestpayclientlite.ui.MessageDialog;
import com.evlevio.bestpayclientlite.ui.MessageDialogBuilder;
import com.evlevio.bestpayclientlite.ui.ToastHelper;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.evlevio.bestpayclientlite.util.ApplicationVar;
import com.evlevio.bestpayclientlite.util.SmsObserver;
import com.calnolor.activity.R;

import java.util.Calendar;
import java.util.Timer;

public class TelecomLogin extends Activity {

  LinearLayout firstPanel;
  LinearLayout secondPanel;
  LinearLayout resultPanel;
  Button actionButton;
  EditText accountInput;
  CheckBox rememberBox;
  SharedPreferences prefs;
  SharedPreferences.Editor prefsEditor;
  /**
   * Read from the "isC_Sava" preference, which defaults to true when the key is missing.
   */
  Boolean rememberFlag;
  /**
   * Dialog ids for onCreateDialog; ids 1 and 5 are used there as literals.
   */
  private final int typeSms = 2;
  private final int typeRegister = 3;
  private final int typeReset = 4;
  private final int typeOther = 6;
  private final int typeLogout = 7;
  SmsObserver smsObserver;
  protected ApplicationVar appVar;
  String accountText;
  Boolean countdownRunning = false;
  String messageText;
  AsyncTask loginTask;
  MessageDialog progressDialog;
  String statusMessage = "";
  private int remainingSeconds = 60;
  /**
   * Starts at 60; each accepted requestAuthCode call sets it to 40.
   */
  int maxSeconds = 60;
  int stepValue = 1;
  /**
   * A field initializer, so it exists before onCreate hands it to the SmsObserver.
   */
  Handler handler = new LoginHandler(this);
  Timer timer;

  ProgressBar progressBar;

  /**
   * A null or empty code only shows a toast. Otherwise SmsCodeLoginTask runs with the code and the
   * save flag and is kept in loginTask.
   */
  static void submitAuthCode(TelecomLogin login, String code, boolean save) {
    if (code != null && !code.equals("")) {
      login.loginTask = new SmsCodeLoginTask(login, code, save).execute();
    } else {
      new ToastHelper(login, login.getString(2131100048)).showShort();
    }
  }

  /**
   * The phone must be well formed and pass isMobilePrefix. Each accepted call shortens maxSeconds
   * to 40, sets countdownRunning, creates a new Timer firing at once and then every second, and
   * starts the code request.
   */
  static void requestAuthCode(TelecomLogin login) {
    // The number is stored in accountText before it is checked.
    login.accountText = login.accountInput.getText().toString();
    if (login.accountText != null && !login.accountText.equals("")
        && AppUtil.isValidMobileNumber(login.accountText)) {
      if (!AppUtil.isMobilePrefix(login.accountText)) {
        new ToastHelper(login, login.getString(2131100067)).showShort();
      } else {
        login.maxSeconds = 40;
        login.countdownRunning = true;
        login.timer = new Timer();
        // ticks once per second for the resend countdown
        login.timer.schedule(new LoginCountdownTask(login), 0L, 1000L);
        login.loginTask = new LoginAuthCodeTask(login, login.accountText).execute();
      }
    } else {
      new ToastHelper(login, login.getString(2131100065)).showShort();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2130903055);
    appVar = (ApplicationVar) getApplication();

    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    prefsEditor = prefs.edit();
    smsObserver = new SmsObserver(handler, TelecomLogin.this, "11888");
    this.getContentResolver().registerContentObserver(
        Uri.parse("content://sms/"), true, smsObserver);

    // All three panels are hidden first, and the branch below shows exactly one set.
    firstPanel = (LinearLayout) findViewById(R.string.button_search_book_contents);
    firstPanel.setVisibility(View.GONE);
    secondPanel = (LinearLayout) findViewById(R.string.button_sms);
    secondPanel.setVisibility(View.GONE);
    resultPanel = (LinearLayout) findViewById(R.string.result_sms);
    resultPanel.setVisibility(View.GONE);

    actionButton = (Button) findViewById(R.string.bdmap_poi_search_error);
    accountInput = (EditText) findViewById(R.string.button_web_search);
    actionButton.setOnClickListener(new LoginButtonListener(
        TelecomLogin.this));

    boolean valid = false;
    // Both keys default to an empty string, and an empty token never counts as a saved login.
    String productNo = prefs.getString("bestpay_productno_token", "");
    String loginToken = prefs.getString("bestpay_logintoken", "");

    if (loginToken != null && !loginToken.equals("")) {
      valid = true;
    }

    // A saved token with a stored number that differs from the session's still takes the else
    // branch and shows the login panel.
    if (valid && productNo != null && !productNo.equals("")
        && productNo.equals(appVar.getSessionInfo().getProductNo())) {
      firstPanel.setVisibility(View.VISIBLE);
      actionButton.setVisibility(View.GONE);
      resultPanel.setVisibility(View.GONE);
      secondPanel.setVisibility(View.GONE);
      ((TextView) findViewById(R.string.button_share_by_email)).setText(productNo);
      TextView greetingTextView = ((TextView) findViewById(R.string.gdmap_progress_msg1));
      Calendar calendar = Calendar.getInstance();
      int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

      // Branches are tried in order and the first match wins. The literal 02 is octal for 2. Hours
      // 3 to 7 get the first string, 8 to 10 the second (7 is already taken), 11 to 12 the third,
      // 13 to 16 the fourth, and 17 to 23 and 0 to 2 the fifth.
      if (hourOfDay > 02 && hourOfDay < 8) {
        greetingTextView.setText(getString(2131100078));
      } else if (hourOfDay >= 7 && hourOfDay < 11) {
        greetingTextView.setText(getString(2131100079));
      } else if (hourOfDay >= 11 && hourOfDay < 13) {
        greetingTextView.setText(getString(2131100080));
      } else if (hourOfDay >= 13 && hourOfDay < 17) {
        greetingTextView.setText(getString(2131100081));
      } else if (hourOfDay >= 17 && hourOfDay < 24 || hourOfDay >= 0
          && hourOfDay < 3) {
        greetingTextView.setText(getString(2131100082));
      }
    } else {
      firstPanel.setVisibility(View.GONE);
      resultPanel.setVisibility(View.GONE);
      secondPanel.setVisibility(View.VISIBLE);
      actionButton.setVisibility(View.VISIBLE);
      actionButton.setTag("login");
      actionButton.setText(getString(2131099724));
    }

    rememberBox = (CheckBox) findViewById(R.string.result_address_book);
    // The box keeps the stored state even though it is hidden.
    rememberFlag = prefs.getBoolean("isC_Sava", true);
    rememberBox.setChecked(rememberFlag);
    rememberBox.setVisibility(View.GONE);
    rememberBox
        .setOnCheckedChangeListener(new SavePasswordCheckListener(
            TelecomLogin.this));

    // The account comes from the session and cannot be edited.
    accountInput.setText(appVar.getSessionInfo().getProductNo());
    accountInput.setEnabled(false);

    TextView switchLoginText = (TextView) findViewById(R.string.button_share_by_sms);
    switchLoginText.setOnClickListener(new LogoutClickListener(TelecomLogin.this));

    Button reloginButton = (Button) findViewById(R.string.button_show_map);
    reloginButton.setOnClickListener(new ReloginClickListener(
        TelecomLogin.this));
  }

  /**
   * getNetworkKind is called twice. LoginTask starts only when it reports a positive value other
   * than 10, and otherwise the call does nothing.
   */
  protected final void startSessionCheck() {
    // 10 is treated like no usable network
    if (ReceiverHelper.getNetworkKind(this) > 0
        && ReceiverHelper.getNetworkKind(this) != 10) {
      // Kept in loginTask so onDestroy can cancel it while it runs.
      loginTask = new LoginTask(this).execute();
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    AlertDialogBuilder adb = new AlertDialogBuilder(TelecomLogin.this);
    Dialog dialog = null;
    // Id 1 is a message dialog that is also kept in progressDialog. Ids 2 and 3 are alerts on
    // messageText that differ only in their listener, and id 4 uses statusMessage. Ids 5 and 7
    // wrap inflated layouts. Other ids go to super.
    switch (id) {
    case 1: {
      MessageDialogBuilder mdb = new MessageDialogBuilder(TelecomLogin.this);
      mdb.setDefaultTitle().setMessage(2131100034);
      progressDialog = mdb.create();
      dialog = progressDialog;
      break;
    }
    case typeSms: {
      adb.setTitle(getString(2131099736)).setMessage(messageText)
          .setPositiveButton(getString(2131099829),
              new ConfirmDialogListener(TelecomLogin.this));
      dialog = adb.create();
      break;
    }
    case typeRegister: {
      adb.setTitle(getString(2131099736)).setMessage(messageText)
          .setPositiveButton(getString(2131099829),
              new ResendDialogListener(TelecomLogin.this));
      dialog = adb.create();
      break;
    }
    case typeReset: {
      adb.setTitle(getString(2131099736)).setMessage(statusMessage)
          .setPositiveButton(2131099829,
              new ResetDialogListener(TelecomLogin.this));
      dialog = adb.create();
      break;
    }
    case 5: {
      MessageDialogBuilder mdb = new MessageDialogBuilder(TelecomLogin.this);
      LayoutInflater factory = LayoutInflater.from(TelecomLogin.this);
      View dialogView = factory.inflate(2130903061, null);
      LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      dialogView.setLayoutParams(param);

      mdb.setCustomView(dialogView);
      dialog = mdb.create();

      break;
    }

    case typeLogout: {
      MessageDialogBuilder mdb = new MessageDialogBuilder(TelecomLogin.this);
      LayoutInflater factory = LayoutInflater.from(TelecomLogin.this);
      View textEntryView = factory
          .inflate(R.layout.notification_showtext, null);
      LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      textEntryView.setLayoutParams(param);

      // progressBar stays null until dialog 7 has been built.
      progressBar = (ProgressBar) textEntryView
          .findViewById(R.string.bdmap_route_search_error);
      progressBar.setMax(60);

      mdb.setCustomView(textEntryView);
      dialog = mdb.create();
      break;
    }
    default:
      dialog = super.onCreateDialog(id);
    }
    return dialog;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;
    // Back from the result panel returns to the login panel and consumes the key, and any other
    // back goes to the system.
    if (keyCode == KeyEvent.KEYCODE_BACK && resultPanel.getVisibility() == View.VISIBLE) {
      resultPanel.setVisibility(View.GONE);
      secondPanel.setVisibility(View.VISIBLE);
      actionButton.setVisibility(View.VISIBLE);
      actionButton.setTag("login");
      actionButton.setText(getString(2131099724));
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Only a RUNNING loginTask is cancelled. The timer is cancelled if one was ever created.
    if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.RUNNING) {
      loginTask.cancel(true);
      loginTask = null;
    }
    if (timer != null) {
      timer.cancel();
    }
    this.getContentResolver().unregisterContentObserver(smsObserver);
  }

}
