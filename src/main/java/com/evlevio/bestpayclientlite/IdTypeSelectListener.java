/*
 * Spinner listener that keeps Account_OpenAccountActivity.idType in step with the selected row and
 * logs the value under the tag lmn.
 */
package com.evlevio.bestpayclientlite;

import android.view.View;
import android.widget.AdapterView;

import com.evlevio.bestpayclientlite.util.LogUtil;

final class IdTypeSelectListener implements AdapterView.OnItemSelectedListener {

	final Account_OpenAccountActivity activity;

	IdTypeSelectListener(Account_OpenAccountActivity activity) {

		this.activity = activity;
	}

	public final void onItemSelected(AdapterView parent, View view, int position, long id) {

		// id types are numbered from 1
		activity.idType = position + 1;
		// Selecting the third row (position 2) stores 3 and logs id_type3.
		LogUtil.debug("lmn", "id_type" + activity.idType);

	}

	public final void onNothingSelected(AdapterView parent) {

		// Nothing changes here, so idType keeps its last selected value.
		LogUtil.debug("lmn", "id_type" + activity.idType);
	}
}
