/*
 * Dialog button listener that sets result 2, opens the system wireless settings screen and
 * finishes the activity; ActivityImpl uses it for the no-network dialog's positive button.
 */
package com.evlevio.bestpayclientlite.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WirelessSettingsListener implements DialogInterface.OnClickListener
{
    final ActivityImpl activity;
    
    WirelessSettingsListener(final ActivityImpl activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
                
        
        final Intent intent = new Intent();
        // Set before finish so the caller still receives code 2.
        activity.setResult(2, intent);
        
        final Intent intent1 = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(intent1);
        
        activity.finish();
    }
}
