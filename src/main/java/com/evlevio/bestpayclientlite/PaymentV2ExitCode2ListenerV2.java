package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentV2ExitCode2ListenerV2 implements DialogInterface.OnClickListener {
	final PaymentActivityV2 activity;

	PaymentV2ExitCode2ListenerV2(PaymentActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		Intent intent = new Intent();
		this.activity.setResult(2, intent);
		this.activity.finish();
	}
}
