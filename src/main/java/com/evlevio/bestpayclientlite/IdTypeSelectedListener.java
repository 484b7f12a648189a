/*
 * Keeps the activity's idType in step with the spinner selection, and only logs the current value
 * when nothing is selected.
 */
package com.evlevio.bestpayclientlite;

import android.view.View;
import android.widget.AdapterView;

import com.evlevio.bestpayclientlite.util.LogUtil;

final class IdTypeSelectedListener implements AdapterView.OnItemSelectedListener {

	final RegisterActivity activity;
	
	IdTypeSelectedListener(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	public void onItemSelected(AdapterView parent, View view, int pos, long row) {
		// Stores the one-based position as a string, so position 0 becomes "1" and position 2
		// becomes "3".
		activity.idType = new StringBuilder().append(pos + 1).toString();
	}

	public void onNothingSelected(AdapterView arg0) {
		LogUtil.debug("lmn", "id_type" + activity.idType);
	}
}
