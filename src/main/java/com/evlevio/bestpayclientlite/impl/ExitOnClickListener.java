/*
 * Listener for the no-network dialog's negative button: it dismisses the dialog, sets result code
 * 2 so the caller sees it, then finishes the activity.
 */
package com.evlevio.bestpayclientlite.impl;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitOnClickListener implements DialogInterface.OnClickListener
{
    final ActivityImpl activity;
    
    ExitOnClickListener(final ActivityImpl activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
        final Intent intent = new Intent();
        activity.setResult(2, intent);
        activity.finish();
    }
}
