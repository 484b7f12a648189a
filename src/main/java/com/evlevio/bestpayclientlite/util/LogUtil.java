/*
 * Wraps android.util.Log behind one static level: verbose needs 5 or more, debug 4 or more, and
 * both error methods anything above 0. Callers still build their message strings even when nothing
 * is logged.
 */
package com.evlevio.bestpayclientlite.util;

import android.util.Log;

// 输出到log的方法类
public final class LogUtil {

    // 日志等级，默认 0 时不输出任何日志
    private static int logLevel = 0;

    public static void verbose(String tag, String message) {
        if (logLevel >= 5)
            Log.v(tag, message);
    }

    public static void errorWithException(String tag, String message,
            Throwable throwable) {
        if (logLevel > 0)
            Log.e(tag, message, throwable);
    }

    public static void debug(String tag, String message) {
        if (logLevel >= 4)
            Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        if (logLevel > 0)
            Log.e(tag, message);
    }

}
