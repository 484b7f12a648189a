/*
 * Handles the picker's confirm button. It copies both wheels' positions into the picker and
 * resolves the chosen codes and names from the picker's arrays. It then saves the two codes to
 * default preferences, notifies the picker's handler with message 527 and closes the dialog.
 */
package com.evlevio.bestpayclientlite.ui;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import com.evlevio.bestpayclientlite.util.AppUtil;

final class ConfirmClickListener implements View.OnClickListener {

	final LocationPicker picker;

	ConfirmClickListener(LocationPicker locationPicker) {
		picker = locationPicker;
	}

	@Override
	public final void onClick(View view) {
		Message message;
		picker.provinceIndex = picker.provinceWheel.getCurrentItem();
		picker.cityIndex = picker.cityWheel.getCurrentItem();
		picker.provinceCode = picker.provinceCodes[picker.provinceIndex];
		picker.provinceName = picker.provinceNames[picker.provinceIndex];
		// City fields are cleared first, so when AppUtil.isAllowedNumber accepts the province
		// code, the saved city code is empty instead of left over from an earlier choice.
		picker.cityName = "";
		picker.cityCode = "";
		if (!AppUtil.isAllowedNumber(picker.provinceCode)) {
			picker.cityName = picker.cityNames[picker.provinceIndex][picker.cityIndex];
			picker.cityCode = picker.cityCodes[picker.provinceIndex][picker.cityIndex];
		}
		SharedPreferences.Editor editor = picker.prefs.edit();
		editor.putString("provicecode", picker.provinceCode);
		editor.putString("citycode", picker.cityCode);
		// commit writes synchronously, so both codes are stored before the handler message goes
		// out.
		editor.commit();
		message = new Message();
		message.what = 527;
		picker.handler.sendMessage(message);
		picker.dialog.dismiss();
	}

}
