/*
 * Thin wrappers over android.util.Log at info, error and debug levels.
 */
package com.core.sdk.x.utils;

import android.util.Log;

/**
 * Logcat lines for the login helpers. The extra value is appended to the message.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void log(String tag, String msg, String extra) {
        // String concatenation prints a null extra as "null".
        Log.i(tag, msg + " " + extra);
    }

    public static void error(String tag, String msg, Object extra) {
        Log.e(tag, msg + " " + extra);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        // Uses the fixed tag when the caller gives none.
        Log.d(TAG, msg);
    }
}
