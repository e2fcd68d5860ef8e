// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCLog (not served): formatted logging.
package com.zenrimex.cloud;

import android.util.Log;

class JCLog {

    /** Logs a formatted info line. */
    static void info(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    /** Logs a formatted error line. */
    static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
