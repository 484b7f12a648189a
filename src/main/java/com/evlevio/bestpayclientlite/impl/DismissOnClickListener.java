/*
 * Dialog button listener that dismisses the dialog, sets result code 2 for the caller and finishes
 * the activity; ActivityImpl.startServiceTask attaches it when external storage is not mounted.
 */
package com.evlevio.bestpayclientlite.impl;

import android.content.DialogInterface;
import android.content.Intent;

final class DismissOnClickListener implements DialogInterface.OnClickListener
{
    final ActivityImpl activity;
    
    DismissOnClickListener(final ActivityImpl activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
        activity.setResult(2, new Intent());
        activity.finish();
    }
}
