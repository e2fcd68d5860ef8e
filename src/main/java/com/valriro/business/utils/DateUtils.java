/*
 * Formats epoch millis and compares calendar days with SimpleDateFormat, using the device's
 * default time zone. Each call makes its own formatter, so calls from different threads share no
 * formatter state.
 */
package com.valriro.business.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and comparison in the app's "yyyy-MM-dd HH:mm:ss" form.
 */
public class DateUtils {

    private static final String FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return formatMillis(System.currentTimeMillis());
    }

    /** Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String formatMillis(long millis) {
        return new SimpleDateFormat(FULL_FORMAT, Locale.US).format(new Date(millis));
    }

    /**
     * True when the day of first is before the day of second; both start with "yyyy-MM-dd" and
     * any time part is ignored. Unparsable input gives false.
     */
    public static boolean isBeforeDate(String first, String second) {
        // parse stops after the date part, so "2024-05-01 23:59:59" and "2024-05-01" both give 1
        // May, compare equal and return false.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return format.parse(first).before(format.parse(second));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
