/*
 * Suppresses an intent equal to the previous one when it arrives within REPEAT_INTERVAL_MS. The
 * check call remembers the last intent and its time.
 */
package com.valriro.library;

import android.content.Intent;
import android.os.SystemClock;

/**
 * Drops an intent that repeats the last one within a short time, e.g. a double tap on a link.
 */
public class RepeatIntentFilter {

    /** Two equal intents closer than this are one tap. */
    private static final long REPEAT_INTERVAL_MS = 500;

    private Intent lastIntent;
    private long lastTime;

    /** True when the intent may start: it differs from the last one, or comes late enough. */
    public boolean check(Intent intent) {
        long now = SystemClock.elapsedRealtime();
        // filterEquals compares action, data, type, component and categories but not extras.
        // elapsedRealtime is unaffected by wall-clock changes.
        boolean repeat = lastIntent != null && lastIntent.filterEquals(intent) && now - lastTime < REPEAT_INTERVAL_MS;
        // Updated even for a dropped repeat, so taps at 0, 300 and 600 ms pass only the first:
        // 300−0 and 600−300 are both under 500.
        lastIntent = intent;
        lastTime = now;
        return !repeat;
    }
}
