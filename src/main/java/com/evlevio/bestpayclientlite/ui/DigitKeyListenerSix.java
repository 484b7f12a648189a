package com.evlevio.bestpayclientlite.ui;

import android.text.Editable;
import android.view.View;

final class DigitKeyListenerSix implements View.OnClickListener {

	final PassInput passInput;
	private final int digit;

	DigitKeyListenerSix(final PassInput passInput, final int digit) {
		this.passInput = passInput;
		this.digit = digit;
	}

	@Override
	public final void onClick(View view) {
		Editable editable = passInput.passwordInput.getText();
		passInput.passwordInput.setText((new StringBuilder().append(editable)).append(String.valueOf(digit)).toString());
		Editable editable1 = passInput.passwordInput.getText();
		passInput.passwordInput.setSelection(editable1.toString().length());
	}
}
