/*
 * Debug logging for the request layer under one tag, switched off by clearing the debug flag.
 */
package net.jalvinex.wansviewplus.support.core.okgo.utils;

import android.util.Log;

/** Log output of the request layer. */
public class OkLogger {
    private static final String TAG = "OkGo";
    public static boolean debug = true;

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (debug) Log.e(TAG, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable t) {
        // Null throwables are skipped; others are logged at warning level with their stack trace.
        if (debug && t != null) Log.w(TAG, t);
    }
}
