package com.evlevio.bestpayclientlite;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.evlevio.bestpayclientlite.ui.AlertDialogBuilder;
import com.evlevio.bestpayclientlite.ui.MessageDialogBuilder;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.calnolor.activity.R;

/**
 * Opens a payment account; started for result 3 with PRODUCTNO and LOCATION. OpenAccountCheckTask
 * asks the gateway first: READY 0 shows its tips, 1 opens the account from the operator's records
 * (OpenAccountTask shows them, OpenAccountConfirmTask confirms), 2 asks for name and ID
 * (NonCrmOpenAccountTask). Result 1 means the account was opened. Dialogs: 1 and 4 wait, 2 shows
 * errorMessage, 3 shows successMessage or the tips and closes the screen.
 */
public class Account_OpenAccountActivity extends Activity {
	String errorMessage;
	String successMessage;
	String tips;
	View inputLayout;
	View resultLayout;
	View checkingView;
	View resultView;
	/**
	 * ID types are numbered from 1, as the spinner's names are built, so 1 matches the first
	 * entry.
	 */
	int idType = 1;
	private String productNo;
	private String location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_open_account);
		// The caller must pass both extras, since getExtras() is used without a check.
		productNo = getIntent().getExtras().getString("PRODUCTNO");
		location = getIntent().getExtras().getString("LOCATION");
		checkingView = findViewById(R.id.open_account_checking);
		resultView = findViewById(R.id.open_account_form);
		inputLayout = findViewById(R.id.open_account_input);
		resultLayout = findViewById(R.id.open_account_details);
		// There are nine ID types, named for codes "1" to "9". Spinner position i stands for code
		// i + 1.
		String[] idTypes = new String[9];
		for (int i = 0; i < idTypes.length; i++) {
			idTypes[i] = AppUtil.getCertificateTypeName(String.valueOf(i + 1));
		}
		Spinner spinner = (Spinner) findViewById(R.id.open_account_idtype);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, idTypes));
		spinner.setOnItemSelectedListener(new IdTypeSelectListener(this));
		findViewById(R.id.open_account_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				submit();
			}
		});
		// The check starts as soon as the screen opens, and its READY value decides which form
		// follows.
		new OpenAccountCheckTask(this).execute(new String[] { productNo, location });
	}

	/** Shows the form and fetches the operator's records for this number. */
	void openAccount() {
		checkingView.setVisibility(View.GONE);
		resultView.setVisibility(View.VISIBLE);
		new OpenAccountTask(this).execute(productNo, location);
	}

	/** Confirms the records shown, or sends the name and ID typed in when there are none. */
	private void submit() {
		String reference = text(R.id.open_account_reference);
		// A visible details panel means the operator's records were found, so only the reference
		// is confirmed. Otherwise the typed name and ID are sent.
		if (resultLayout.getVisibility() == View.VISIBLE) {
			new OpenAccountConfirmTask(this).execute(productNo, location, reference);
		} else {
			new NonCrmOpenAccountTask(this).execute(productNo, text(R.id.open_account_name),
					String.valueOf(idType), text(R.id.open_account_idno), location, reference);
		}
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1 || id == 4) {
			return new MessageDialogBuilder(this).setMessage(R.string.please_wait).create();
		}
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		if (id == 2) {
			builder.setMessage(errorMessage).setPositiveButton(R.string.dialog_dismiss,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The dialog is removed rather than dismissed, so errorMessage is read
							// again the next time dialog 2 is shown.
							removeDialog(2);
						}
					});
		} else if (id == 3) {
			// successMessage takes precedence over tips, and the text set when the dialog is first
			// built stays until the screen closes.
			builder.setMessage(successMessage != null ? successMessage : tips).setPositiveButton(
					R.string.dialog_dismiss, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
		} else {
			// No other id has a dialog.
			return null;
		}
		return builder.create();
	}
}
