/*
 * Reports whether external storage is mounted writable; a read-only mount has a different state
 * and gives false.
 */
package com.evlevio.bestpayclientlite.util;

import android.os.Environment;

public final class StorageUtil {

    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) return true;
        return false;
    }

}
