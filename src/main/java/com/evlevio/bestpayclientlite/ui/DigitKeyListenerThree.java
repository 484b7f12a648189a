package com.evlevio.bestpayclientlite.ui;

import android.view.View;

final class DigitKeyListenerThree implements View.OnClickListener {
	private final int digit;
	final PassInput passInput;

	DigitKeyListenerThree(PassInput passInput, int digit) {
		this.passInput = passInput;
		this.digit = digit;
	}

	public final void onClick(View v) {
		this.passInput.passwordInput.setText(this.passInput.passwordInput
				.getText() + String.valueOf(this.digit));
		this.passInput.passwordInput
				.setSelection(this.passInput.passwordInput.getText().toString()
						.length());
	}
}
