/*
 * Thin wrappers over android.util.Log: info and error go under one fixed tag, debug under the
 * caller's tag.
 */
package com.valriro.library.utils;

import android.util.Log;

/**
 * Logging under the app's tag.
 */
public class LogUtils {

    private static final String TAG = "CarGuard";

    private LogUtils() {
    }

    /** Logs a debug message under the given tag. */
    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text null instead of handing null to Log.
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs an informational message. */
    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** Logs an error message. */
    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
