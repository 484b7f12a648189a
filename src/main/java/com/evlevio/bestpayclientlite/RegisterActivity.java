/*
 * Collects the fields of a registration form, checks them on the main thread and hands accepted
 * input to background tasks. onCreate loads the layout, registers an SmsObserver on the SMS
 * content provider with handler, wires views to listener objects and starts LoadAreaTask. The
 * static helpers take the activity as an argument and read and write its package-visible fields
 * (phoneInput, regionPicker, provinceCode, cityCode, task), so those fields must be bound in
 * onCreate before any helper runs. onCreateDialog builds its dialogs from registerErrorMessage,
 * and onDestroy cancels a running task and unregisters the observer.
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
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evlevio.bestpayclientlite.ui.AlertDialogBuilder;
import com.evlevio.bestpayclientlite.ui.LocationPicker;
import com.evlevio.bestpayclientlite.ui.MessageDialogBuilder;
import com.evlevio.bestpayclientlite.ui.ToastHelper;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.evlevio.bestpayclientlite.util.SmsObserver;
import com.calnolor.activity.R;

import java.util.Timer;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity {
	/**
	 * Spinner entries, shown in this order through the ArrayAdapter built in onCreate.
	 */
	private final static String[] identityTypes = { "身份证", "护照", "军官证", "士兵证",
			"回乡证", "临时身份证", "户口薄", "警官证", "台胞证" };
	private final String provinceKey = "provicecode";
	private final String cityKey = "citycode";
	/**
	 * Dialog ids passed to onCreateDialog; only typeSms, typeRegister and typeReset have a case
	 * there.
	 */
	private final int typeSms = 1;
	private final int typeRegister = 2;
	private final int typeReset = 4;
	private final int typeOther = 5;
	private ArrayAdapter adapter;
	private SmsObserver smsObserver;
	EditText phoneInput;
	EditText passwordInput;
	Button regionButton;
	Button sendButton;
	private Spinner spinner;
	Timer timer;
	int countdown = 30;
	String registerErrorMessage;
	LocationPicker regionPicker;

	private boolean defaultRegionSet = false;
	SharedPreferences prefs;
	/**
	 * Starting codes and names, used until the picker stores new ones; showCurrentRegion looks the
	 * names up again from the two codes.
	 */
	String provinceCode = "110000";
	String cityCode = "110000";
	String provinceName = "重庆市";
	String cityName = "重庆";
	String idType;
	AsyncTask task;

	// Shows the region chosen in the picker and keeps its codes
	static void applyPickedRegion(RegisterActivity activity) {
		String province = activity.regionPicker.getProvinceName();
		String city = activity.regionPicker.getCityName();
		activity.provinceCode = activity.regionPicker.getProvinceCode();
		activity.cityCode = activity.regionPicker.getCityCode();
		// A null or empty city name leaves only the province on the button.
		if (city != null && !city.equals("")) {
			activity.regionButton.setText(province + " " + city);
		} else {
			activity.regionButton.setText(province);
		}
	}

	// Shows the names belonging to the current province and city codes
	static void showCurrentRegion(RegisterActivity activity) {
		// The picker's dialog is created before the names are looked up from the current codes.
		activity.regionPicker.createDialog();
		String[] names = activity.regionPicker.findLocationNames(activity.provinceCode,
				activity.cityCode);
		// findLocationNames returns the province name first and the city name second, and the
		// button shows them in that order.
		activity.provinceName = names[0];
		activity.cityName = names[1];
		activity.regionButton.setText(activity.provinceName + " "
				+ activity.cityName);
	}

	/**
	 * An empty or malformed phone gets one toast, and a number that passes isMobilePrefix gets a
	 * different one. Only other numbers start SendAuthCodeTask, which is kept in task so
	 * onDestroy can cancel it.
	 */
	static void requestAuthCode(RegisterActivity activity) {
		String phone = activity.phoneInput.getText().toString();
		if (phone != null && !phone.equals("") && AppUtil.isValidMobileNumber(phone)) {
			if (AppUtil.isMobilePrefix(phone)) {
				new ToastHelper(activity, activity.getString(2131100050)).showShort();
			} else {
				activity.task = new SendAuthCodeTask(activity, phone).execute();
			}
		} else {
			new ToastHelper(activity, activity.getString(2131100049)).showShort();
		}
	}

	/**
	 * Checks the fields in a fixed order (phone, password present, password pattern, name, id
	 * number, auth code, agreement box) and shows the toast for the first failure only. Only when
	 * every check passes is RegisterTask started and kept in task. The remark field is never
	 * checked and may be empty.
	 */
	static void submitRegistration(RegisterActivity activity) {
		String phone = activity.phoneInput.getText().toString();
		String password = activity.passwordInput.getText().toString();
		String name = ((EditText) activity.findViewById(2131230866)).getText()
				.toString();
		String idNumber = ((EditText) activity.findViewById(2131230868))
				.getText().toString();
		String remark = ((EditText) activity.findViewById(2131230870))
				.getText().toString();
		String authCode = ((EditText) activity.findViewById(2131230871))
				.getText().toString();
		if (phone != null && !phone.equals("") && AppUtil.isValidMobileNumber(phone)) {
			if (password != null && !password.equals("")) {
				// matches() needs the whole password to fit: 6 to 20 characters, each a digit, a
				// lowercase letter, '-' or '_'. For example "abc123" passes, "abc12" fails on
				// length and "Abc123" fails on the capital letter.
				if (!Pattern.compile("[0-9a-z-_]{6,20}").matcher(password)
						.matches()) {
					new ToastHelper(activity, activity.getString(2131100052))
							.showShort();
				} else if (name != null && !name.equals("")) {
					if (idNumber != null && !idNumber.equals("")) {
						if (authCode != null && !authCode.equals("")) {
							CheckBox agreeBox = (CheckBox) activity
									.findViewById(2131230874);
							// The agreement box must be checked before anything is sent.
							if (!agreeBox.isChecked()) {
								new ToastHelper(activity,
										activity.getString(2131100047)).showShort();
							} else {
								activity.task = new RegisterTask(activity,
										phone, password, name, idNumber,
										remark, authCode).execute();
							}
						} else {
							new ToastHelper(activity,
									activity.getString(2131100048)).showShort();
						}
					} else {
						new ToastHelper(activity,
								activity.getString(2131100054)).showShort();
					}
				} else {
					new ToastHelper(activity, activity.getString(2131100053))
							.showShort();
				}
			} else {
				new ToastHelper(activity, activity.getString(2131100051))
						.showShort();
			}
		} else {
			new ToastHelper(activity, activity.getString(2131100049)).showShort();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903063);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		smsObserver = new SmsObserver(handler, RegisterActivity.this, "106903"
				+ "0011888");
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsObserver);

		phoneInput = (EditText) this.findViewById(R.id.editText01);
		passwordInput = (EditText) this.findViewById(R.id.editText02);
		spinner = (Spinner) findViewById(R.id.spinner1);
		// A raw ArrayAdapter over identityTypes; its drop-down rows use a separate layout
		// resource.
		adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,
				identityTypes);
		adapter.setDropDownViewResource(2130903056);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new IdTypeSelectedListener(
				RegisterActivity.this));
		CheckBox checkBox = (CheckBox) this.findViewById(R.id.checkBox1);

		// The starting input type follows the checkbox state at creation time; later changes go
		// through PasswordVisibilityListener.
		if (checkBox.isChecked())
			passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		else
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		checkBox.setOnCheckedChangeListener(new PasswordVisibilityListener(
				RegisterActivity.this));

		TextView textView = (TextView) this.findViewById(R.id.textView2_4);
		textView.setOnClickListener(new OpenAgreementClickListener(
				RegisterActivity.this));

		sendButton = (Button) this.findViewById(R.id.btn_toconfirm);
		sendButton.setOnClickListener(new ConfirmClickListener(
				RegisterActivity.this));

		Button registerButton = (Button) this.findViewById(R.id.btn_register);
		registerButton.setOnClickListener(new NextClickListener(RegisterActivity.this));

		Button backButton = (Button) this.findViewById(R.id.btn_preBank);
		backButton.setOnClickListener(new BackClickListener(
				RegisterActivity.this));

		regionButton = (Button) this.findViewById(R.id.btn_paystyle3);
		regionButton.setOnClickListener(new CancelTaskClickListener(
				RegisterActivity.this));

		// Started after every view field above is bound.
		LoadAreaTask loadTask = new LoadAreaTask(this);
		loadTask.execute();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialogBuilder adb = new AlertDialogBuilder(
				RegisterActivity.this);
		Dialog dialog = null;
		// typeRegister and typeReset build the same titled alert with registerErrorMessage and
		// differ only in the listener on the positive button. typeSms uses MessageDialogBuilder
		// and adds no button. Any other id returns null. The message is read when the dialog is
		// built.
		switch (id) {
		case typeRegister: {
			adb.setTitle(getString(2131099736))
					.setMessage(registerErrorMessage)
					.setPositiveButton(2131099829,
							new RegisterDismissListener(RegisterActivity.this));
			dialog = adb.create();
			break;
		}
		case typeReset: {
			adb.setTitle(getString(2131099736))
					.setMessage(registerErrorMessage)
					.setPositiveButton(2131099829,
							new RegisterSuccessDialogListener(RegisterActivity.this));
			dialog = adb.create();
			break;
		}

		case typeSms: {
			MessageDialogBuilder mdb = new MessageDialogBuilder(
					RegisterActivity.this);
			mdb.setTitle(getString(2131099736)).setMessage(
					registerErrorMessage);
			dialog = mdb.create();
			break;
		}
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a RUNNING task is cancelled, and cancel(true) may interrupt its worker thread. A
		// pending or finished task is left as it is.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
			task = null;
		}
		// Pairs with the registration in onCreate.
		this.getContentResolver().unregisterContentObserver(smsObserver);
	}

	/**
	 * Created while the activity is constructed, before onCreate runs.
	 */
	Handler handler = new RegisterHandler(RegisterActivity.this);

}
