/*
 * Connectivity broadcast receiver tied to one ActivityImpl: it reads the NetworkInfo from the
 * broadcast, ignores non-mobile networks and logs the state of a mobile link. The only case that
 * does more than log is a CONNECTED mobile link whose preferred APN user starts with ctwap, which
 * posts message 1020 to the activity's current handler.
 */
package com.evlevio.bestpayclientlite.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evlevio.bestpayclientlite.network.ReceiverHelper;
import com.evlevio.bestpayclientlite.util.LogUtil;

final class NetworkStateReceiver extends BroadcastReceiver
{
    final ActivityImpl activity;
    
    NetworkStateReceiver(final ActivityImpl activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        // Expects the intent to carry a NetworkInfo under this key, as connectivity change
        // broadcasts do.
        final NetworkInfo info = intent.getParcelableExtra("networkInfo");
        if (info.getType() == ConnectivityManager.TYPE_MOBILE)/* 判断是否为移动网络 */
        {
            final NetworkInfo.State state = info.getState();
            LogUtil.debug("State", "xyz_NetInfo:" + info.getExtraInfo());
            LogUtil.debug("State", "xyz_NetInfo:" + info.getSubtype() + "|" + info.getSubtypeName() + "|" + info.getReason());
            
            switch (state)
            {
            case CONNECTED:
                if (ReceiverHelper.getApnName(activity).equals("ctwap"))
                {
                    // Goes through getHandler, so in a PayActivityImpl the message reaches
                    // pageHandler rather than the original ActivityHandler.
                    activity.getHandler().sendEmptyMessage(1020);
                }
                LogUtil.debug("xyz_xyz_", "xyz_xyz_:CONNECTED");
                break;
            case CONNECTING:
                LogUtil.debug("xyz_xyz_", "xyz_xyz_:CONNECTING");
                break;
            case DISCONNECTED:
                LogUtil.debug("xyz_xyz_", "xyz_xyz_:DISCONNECTED" + ReceiverHelper.getApnName(activity));
                
                break;
            case DISCONNECTING:
                LogUtil.debug("xyz_xyz_", "xyz_xyz_:DISCONNECTING");
                break;
            default:
                break;
            }
        }
    }
}
