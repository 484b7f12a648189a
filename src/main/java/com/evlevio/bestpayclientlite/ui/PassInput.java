/*
 * Compound view that turns an EditText into a PIN field fed only by its own popup keypad: the
 * system keyboard is suppressed and hidden. A popup with ten digit buttons in shuffled order, plus
 * cancel and delete buttons, opens when the field gains focus or is clicked. The shuffle happens
 * once, when the view is built, so the button order stays fixed for the view's lifetime.
 * DigitKeyListener appends digits to the shared field, onClick handles delete, cancel and
 * reopening, and isPasswordValid checks the result. The context must be an Activity, since
 * showPopup finds its anchor view through it.
 */
package com.evlevio.bestpayclientlite.ui;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evlevio.bestpayclientlite.util.AppUtil;
import com.calnolor.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PassInput extends LinearLayout implements View.OnClickListener,
		View.OnFocusChangeListener {
	/**
	 * Package-visible so DigitKeyListener can append to it directly.
	 */
	EditText passwordInput;
	private Context context;
	private PopupWindow popupWindow;
	private LinearLayout keyboardView;
	private LinearLayout popupView;

	public PassInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		// The popup has to exist before the field can take focus or a click, since both call
		// showPopup.
		setupPopup();
	}

	public PassInput(Context context) {
		super(context);
		this.context = context;
		initView();
		setupPopup();
	}

	private void initView() {
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout here and returns the root, so
		// keyboardView is this PassInput itself.
		keyboardView = (LinearLayout) inflater.inflate(
				2130903058, this);
		this.passwordInput = (EditText) keyboardView
				.findViewById(R.string.gdmap_search_endmsg2);
		this.passwordInput.setOnClickListener(this);
		this.passwordInput.setOnFocusChangeListener(this);
		// TYPE_NULL keeps the soft keyboard from editing, so text arrives only through the keypad
		// popup.
		this.passwordInput.setInputType(InputType.TYPE_NULL);
		this.passwordInput
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
	}

	private void showPopup() {
		// Shows the popup at the bottom-left of the window with a 3-pixel x offset; the anchor
		// view only supplies the window, found through the Activity.
		this.popupWindow.showAtLocation(
				(View) ((Activity) this.context).findViewById(R.string.error_login_failed),
				Gravity.BOTTOM | Gravity.LEFT, 3, 0);
	}

	private void setupPopup() {
		// numbers[i] equals i, so numbers[n] in the labels below is just n.
		final int[] numbers = new int[10];
		for (int i = 0; i < 10; i++) {
			numbers[i] = i;
		}
		final Random random = new Random();
		final List<Integer> randomNumbers = new ArrayList<Integer>();
		int number;
		// Fills the list with each digit 0 to 9 exactly once in random order by discarding
		// repeats; the last free slot needs ten draws on average, since each draw hits the one
		// missing digit with chance 1 in 10.
		while (randomNumbers.size() < 10) {
			number = random.nextInt(10);
			if (!randomNumbers.contains(number)) {
				randomNumbers.add(number);
			}
		}
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.popupView = (LinearLayout) inflater.inflate(
				R.layout.bdmap_popview_item_restaurant3, null);
		this.popupWindow = new PopupWindow(this.popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.popupWindow.setOutsideTouchable(true);

		// The k-th button gets the k-th shuffled digit as both its label and the digit it types,
		// e.g. a shuffle starting 7, 2 makes the first button show and type 7.
		int number1 = randomNumbers.get(0);
		Button keyboard1 = (Button) this.popupView
				.findViewById(R.string.app_downloading);
		keyboard1.setText(new StringBuilder().append(numbers[number1])
				.toString());
		keyboard1.setOnClickListener(new DigitKeyListener(this, number1));

		int number2 = randomNumbers.get(1);
		Button keyboard2 = (Button) this.popupView
				.findViewById(R.string.dropbox);
		keyboard2.setText(new StringBuilder().append(numbers[number2])
				.toString());
		keyboard2.setOnClickListener(new DigitKeyListener(this, number2));

		int number3 = randomNumbers.get(2);
		Button keyboard3 = (Button) this.popupView
				.findViewById(R.string.vkontakte);
		keyboard3.setText(new StringBuilder().append(numbers[number3])
				.toString());
		keyboard3.setOnClickListener(new DigitKeyListener(this, number3));

		int number4 = randomNumbers.get(3);
		Button keyboard4 = (Button) this.popupView
				.findViewById(R.string.instagram);
		keyboard4.setText(new StringBuilder().append(numbers[number4])
				.toString());
		keyboard4.setOnClickListener(new DigitKeyListener(this, number4));

		int number5 = randomNumbers.get(4);
		Button keyboard5 = (Button) this.popupView.findViewById(R.string.yixin);
		keyboard5.setText(new StringBuilder().append(numbers[number5])
				.toString());
		keyboard5.setOnClickListener(new DigitKeyListener(this, number5));

		int number6 = randomNumbers.get(5);
		Button keyboard6 = (Button) this.popupView
				.findViewById(R.string.yixinmoments);
		keyboard6.setText(new StringBuilder().append(numbers[number6])
				.toString());
		keyboard6.setOnClickListener(new DigitKeyListener(this, number6));

		int number7 = randomNumbers.get(6);
		Button keyboard7 = (Button) this.popupView
				.findViewById(R.string.share_to_qzone);
		keyboard7.setText(new StringBuilder().append(numbers[number7])
				.toString());
		keyboard7.setOnClickListener(new DigitKeyListener(this, number7));

		int number8 = randomNumbers.get(7);
		Button keyboard8 = (Button) this.popupView
				.findViewById(R.string.incentive_title);
		keyboard8.setText(new StringBuilder().append(numbers[number8])
				.toString());
		keyboard8.setOnClickListener(new DigitKeyListener(this, number8));

		int number9 = randomNumbers.get(8);
		Button keyboard9 = (Button) this.popupView
				.findViewById(R.string.failed_to_start_incentive_page);
		keyboard9.setText(new StringBuilder().append(numbers[number9])
				.toString());
		keyboard9.setOnClickListener(new DigitKeyListener(this, number9));

		int number0 = randomNumbers.get(9);
		Button keyboard0 = (Button) this.popupView
				.findViewById(R.string.download_faield);
		keyboard0.setText(new StringBuilder().append(numbers[number0])
				.toString());
		keyboard0.setOnClickListener(new DigitKeyListener(this, number0));

		// Cancel and delete share this view's onClick, which tells them apart by view ID.
		final Button cancelButton = (Button) this.popupView
				.findViewById(R.string.mingdao_share_content);
		cancelButton.setOnClickListener(this);

		final Button clearButton = (Button) this.popupView
				.findViewById(R.string.mingdao);
		clearButton.setOnClickListener(this);

	}

	/**
	 * Valid means at least six characters, all digits as judged by AppUtil.isDigits; empty input
	 * fails at once, and there is no upper length limit.
	 */
	public final Boolean isPasswordValid() {
		if (this.getPassword().equals("") || this.getPassword() == null) {
			return false;
		}
		if (this.getPassword().length() < 6) {
			return false;
		} else {
			return AppUtil.isDigits(this.getPassword());
		}
	}

	public final void setHint(int hint) {
		passwordInput.setHint(hint);
	}

	public final void setPassword(String password) {
		this.passwordInput.setText(password);
	}

	/**
	 * Checks isShowing so that calling this while hidden does nothing.
	 */
	public final void hidePopup() {
		if (this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
	}

	public final String getPassword() {
		return this.passwordInput.getText().toString();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Delete drops the last character and puts the cursor back at the end; on an empty field
		// it does nothing.
		case R.string.mingdao: {
			if (this.passwordInput.getText().length() > 0) {
				this.passwordInput.setText(this.passwordInput.getText()
						.subSequence(0,
								this.passwordInput.getText().length() - 1));
				this.passwordInput
						.setSelection(this.passwordInput.getText().toString()
								.length());
			}
			break;
		}

		// Cancel only hides the popup, and the entered text stays.
		case R.string.mingdao_share_content: {
			this.popupWindow.dismiss();
			break;
		}
		// A click reopens the popup when the field already has focus, a case in which
		// onFocusChange does not fire again.
		case R.string.gdmap_search_endmsg2: {
			this.showPopup();
			break;
		}
		}

	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			this.showPopup();
			InputMethodManager manager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides any soft keyboard that gaining focus may have raised.
			manager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
		} else {
			// Losing focus closes the popup.
			this.hidePopup();
		}

	}

}
