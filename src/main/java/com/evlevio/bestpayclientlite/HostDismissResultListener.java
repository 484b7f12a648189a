/*
 * Dialog button handler that dismisses the dialog, then finishes the handler's activity with
 * result code 2 and an empty Intent as data.
 */
package com.evlevio.bestpayclientlite;

import android.content.DialogInterface;
import android.content.Intent;

final class HostDismissResultListener implements DialogInterface.OnClickListener {
    final PaymentResultHandler parent;

    HostDismissResultListener(PaymentResultHandler h) {
        parent = h;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.activity.setResult(2, new Intent());
        parent.activity.finish();
    }
}
