/*
 * Dismisses the dialog, sets result 2 and finishes the activity; ActivityImpl.checkNetwork
 * attaches it to the alert shown when no usable network is found.
 */
package com.evlevio.bestpayclientlite.impl;

import android.content.DialogInterface;
import android.content.Intent;

final class FinishOnClickListener implements DialogInterface.OnClickListener
{
    final ActivityImpl activity;
    
    FinishOnClickListener(final ActivityImpl activity)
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
