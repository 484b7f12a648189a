/*
 * Dialog button listener that finishes RegisterActivity, then removes its dialog 4 so that dialog
 * is not kept for reuse.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;

final class RegisterSuccessDialogListener implements DialogInterface.OnClickListener {

		final RegisterActivity activity;
		
		RegisterSuccessDialogListener(RegisterActivity registerActivity) {
			this.activity = registerActivity;
		}

		public void onClick(DialogInterface dialog, int which) {
			activity.finish();
			activity.removeDialog(4);
		}

	}
