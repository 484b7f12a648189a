/*
 * Static helpers that classify the active network and read or write the preferred APN through the
 * telephony carriers provider. getConnectionType gives the coarse WIFI or mobile answer that
 * ActivityImpl and ApiClient use. getNetworkKind adds per-APN codes taken from the network's extra
 * info. getApnName classifies the preferred APN by its user column for the ctwap and ctnet checks
 * in ActivityImpl and NetworkStateReceiver.
 */
package com.evlevio.bestpayclientlite.network;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.evlevio.bestpayclientlite.util.LogUtil;

/**
 * 网络广播帮助类，该类包含对系统的接入点配置。
 * 
 */
public final class ReceiverHelper
{
    /**
     * Get network state
     * @return connected value. <br />
     *         -2 no connectivity service <br />
     *         -1 no active network <br />
     *         1 mobile network with an unrecognised APN <br />
     *         2 WIFI <br />
     *         6 - 13 mobile network with a known APN
     */
    public static int getNetworkKind(final Context context)
    {
        // connect manager
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return -2;
        }
        
        final NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null)
        {
            return -1;
        }
        
        LogUtil.debug("State", netInfo.getState() + "XYZ");
        // Compares the type name, whereas getConnectionType compares type constants.
        if (netInfo.getTypeName().equals("WIFI"))
        {
            return 2;
        }
        
        LogUtil.debug("State", "XYZ_NetInfo:" + netInfo.getExtraInfo());
        // on a mobile connection the extra info is the APN name
        final String extraInfo = netInfo.getExtraInfo();
        // Any non-WIFI network whose extra info is null or none of these eight names yields 1,
        // whatever its type; for example "cmnet" gives 11 and "internet" gives 1.
        if (extraInfo != null)
        {
            if (extraInfo.equals("uninet"))
            {
                return 7;
            }
            else if (extraInfo.equals("uniwap"))
            {
                return 6;
            }
            else if (extraInfo.equals("3gwap"))
            {
                return 9;
            }
            else if (extraInfo.equals("3gnet"))
            {
                return 8;
            }
            else if (extraInfo.equals("cmwap"))
            {
                return 10;
            }
            else if (extraInfo.equals("cmnet"))
            {
                return 11;
            }
            else if (extraInfo.equals("ctwap"))
            {
                return 12;
            }
            else if (extraInfo.equals("ctnet"))
            {
                return 13;
            }
        }
        return 1;
    }
    
    /**
     * Set preferred APN
     * @param context
     * @param id
     */
    public static boolean setPreferredApn(final Context context, final int id)
    {
        final Uri PREFERAPN_URI = Uri.parse("content://telephony/carriers/preferapn");
        final ContentResolver resolver = context.getContentResolver();
        final ContentValues values = new ContentValues();
        values.put("apn_id", new Integer(id));
        try
        {
            // Only android.database.SQLException is caught here, so any other runtime exception
            // from the provider reaches the caller.
            final int rows = resolver.update(PREFERAPN_URI, values, null, null);
            LogUtil.debug("", "change:" + rows);
        }
        catch (SQLException e)
        {
            LogUtil.debug("", "change" + e.getMessage());
        }
        // Returns false whether or not any rows were updated; the row count is only logged.
        return false;
    }
    
    /**
     * Get connection type
     * @param context
     */
    public static int getConnectionType(final Context context)
    {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return -2;
        }
        
        final NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo == null)
        {
            return -1;
        }
        // An active type that is neither WIFI nor mobile falls through to -2, the same value as a
        // missing service, so checkNetwork treats it as having no network.
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
        {
            return 2;
        }
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            return 1;
        }
        
        return -2;
    }
    
    /**
     * Get APN name
     * @param context
     * @return ctnet / ctwap / nomatch
     */
    public static String getApnName(final Context context)
    {
        String apn_type = "nomatch";
        final Uri PREFERAPN_URI = Uri.parse("content://telephony/carriers/preferapn");
        final Cursor c = context.getContentResolver().query(PREFERAPN_URI, null, null, null, null);
        // An empty result or a null user column leaves nomatch; otherwise prefix matching decides,
        // so user "ctwap01" gives ctwap and "cmnet" gives nomatch.
        if (c.getCount() > 0)
        {
            c.moveToFirst();
            final String user = c.getString(c.getColumnIndex("user"));
            if (user != null)
            {
                if (user.startsWith("ctnet"))
                {
                    apn_type = "ctnet";
                }
                else if (user.startsWith("ctwap"))
                {
                    apn_type = "ctwap";
                }
            }
        }
        // Closed whether or not a row was read.
        c.close();
        LogUtil.debug("apn", "apn_type:" + apn_type);
        return apn_type;
    }
    
    /**
     * Assumes at least one preferred APN row exists: it moves to the first row and reads _id
     * without checking the count.
     */
    public static int getPreferredApnId(final Context context)
    {
        final Uri PREFERAPN_URI = Uri.parse("content://telephony/carriers/preferapn");
        final Cursor c = context.getContentResolver().query(PREFERAPN_URI, null, null, null, null);
        c.moveToFirst();
        final int id = c.getInt(c.getColumnIndex("_id"));
        c.close();
        return id;
    }
}
