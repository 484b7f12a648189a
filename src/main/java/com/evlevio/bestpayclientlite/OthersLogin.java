/*
 * Login screen for the "others" tab. The account field is filled from the session's product number
 * and locked, and a saved password may be restored by decoding it through the native library. The
 * login button's listener leads to doLogin, which validates the input and runs an OthersLoginTask.
 * Checkbox states come from default shared preferences, and the checkbox listeners receive this
 * activity. onCreateDialog builds an error dialog from errorMessage and a fixed message dialog,
 * and onDestroy cancels a login task that is still running.
 */
package com.evlevio.bestpayclientlite;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.bestpayclient.lib.BestpayJNI;
import com.evlevio.bestpayclientlite.ui.AlertDialogBuilder;
import com.evlevio.bestpayclientlite.ui.MessageDialogBuilder;
import com.evlevio.bestpayclientlite.ui.ToastHelper;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.evlevio.bestpayclientlite.util.ApplicationVar;
import com.calnolor.activity.R;

public class OthersLogin extends Activity {

	private final int loginMode = 1;

	/** 调用方传入的登录类型 */
	protected int loginType;

	protected ApplicationVar appVar;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/** Widget instances. */
	EditText accountInput;
	EditText passwordInput;
	CheckBox saveAccountBox;
	CheckBox savePasswordBox;
	/**
	 * Both flags are read in onCreate, and each defaults to true when no value is stored.
	 */
	Boolean saveAccount;
	Boolean savePassword;
	/**
	 * Dialog 1 reads this when it is built, so it must be set before showDialog(1). Android calls
	 * onCreateDialog only once per id.
	 */
	String errorMessage;

	/** 登录任务 */
	AsyncTask loginTask;

	/** 校验输入的账号和密码，通过后启动登录任务 */
	void doLogin() {
		// The checks run in this order: empty account, empty password, invalid mobile number,
		// matching mobile prefix. Only input that passes all four starts the task; for example, an
		// empty account shows the first toast whatever the password is.
		String account = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		if (account != null && !account.equals("")) {
			if (password != null && !password.equals("")) {
				if (!AppUtil.isValidMobileNumber(account)) {
					new ToastHelper(this, getString(2131100065)).showLong();
				} else if (AppUtil.isMobilePrefix(account)) {
					new ToastHelper(this, getString(2131100066)).showLong();
				} else {
					// The running task is kept so that onDestroy can cancel it.
					loginTask = new OthersLoginTask(this, account, password)
							.execute();
				}
			} else {
				new ToastHelper(this, getString(2131100057)).showLong();
			}
		} else {
			new ToastHelper(this, getString(2131100055)).showLong();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_standard);

		// The cast needs the application class to be ApplicationVar.
		appVar = (ApplicationVar) getApplication();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			loginType = extras.getInt("login_type");
		}

		// Build the UI
		accountInput = (EditText) findViewById(R.string.result_email_address);
		passwordInput = (EditText) findViewById(R.string.result_geo);
		saveAccountBox = (CheckBox) findViewById(R.string.result_isbn);
		savePasswordBox = (CheckBox) findViewById(R.string.result_product);
		// Keys are used exactly as spelled, including "isSava_Acc".
		saveAccount = prefs.getBoolean("isSava_Acc", true);
		savePassword = prefs.getBoolean("isSave_Psw", true);
		saveAccountBox.setChecked(saveAccount);
		savePasswordBox.setChecked(savePassword);
		saveAccountBox.setOnCheckedChangeListener(new OthersSaveAccountListener(
				this));
		savePasswordBox
				.setOnCheckedChangeListener(new OthersSavePasswordListener(
						this));

		// The account is always the order's product number from the session, and the field is
		// disabled so it cannot be edited.
		accountInput.setText(appVar.getSessionInfo().getProductNo());
		accountInput.setEnabled(false);

		// 填入已保存的登录密码
		if (savePasswordBox.isChecked()
				&& appVar.getSessionInfo().getProductNo()
						.equals(prefs.getString("G_Save_Acc", ""))) {
			// This runs only when save-password is checked and the saved account equals the
			// session product number. An empty stored value skips decoding and leaves the field
			// blank.
			String encodedPwd = prefs.getString("G_Save_Psw", "");
			BestpayJNI bestpayJNI = new BestpayJNI();
			if (!encodedPwd.equals("")) {
				passwordInput.setText(bestpayJNI
						.bestpayPasswordDecode(encodedPwd));
			}
		}

		// 注册页内容
		TextView register = (TextView) findViewById(R.string.bdmap_geocode_reverse_error);
		register.setOnClickListener(new OthersRegisterListener(this));

		final Button btnLogin = (Button) findViewById(R.string.bdmap_poi_search_error);
		btnLogin.setOnClickListener(new OthersActionListener(this));
	}

	/** Create dialogs for various UI states */
	@Override
	protected Dialog onCreateDialog(int id) {

		final AlertDialogBuilder builder = new AlertDialogBuilder(this);

		// Id 1 is the generic error dialog with errorMessage, id 2 a fixed message dialog, and any
		// other id goes to the superclass.
		switch (id) {
		// Generic Error
		case 1:
			builder.setTitle(getString(2131099736))
					.setMessage(errorMessage)
					.setPositiveButton(getString(2131099829),
							new OthersDialogDismissListener(this));
			return builder.create();
		case 2:
			MessageDialogBuilder messageDialogBuilder = new MessageDialogBuilder(
					this);
			messageDialogBuilder.setDefaultTitle().setMessage(2131100034);
			return messageDialogBuilder.create();
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancel any background loading threads
		if (loginTask != null) {
			// Only a RUNNING task is cancelled (interrupting its worker) and its reference
			// cleared; a pending or finished task keeps its reference.
			if (loginTask.getStatus() == AsyncTask.Status.RUNNING) {
				loginTask.cancel(true);
				loginTask = null;
			}
		}
	}

}
