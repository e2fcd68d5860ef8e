/*
 * Formats counts for display, switching from 10000 up to a whole number of ten-thousands followed
 * by the plaza_ten_thousand string.
 */
package com.valriro.plaza.util;

import android.content.Context;

import com.valriro.plaza.R;

public class TextFormatUtils {

    public static String formatCount(Context context, int count, String suffix) {

        String value = null;
        // Zero shows only the suffix in place of a number; 9999 shows "9999" with no suffix; 25000
        // shows 2 plus the unit string, integer division dropping the remainder. Negative counts
        // pass the count < 10000 test and print as plain numbers.
        if (count == 0) {
            value = suffix;
        } else if (count < 10000) {
            value = count + "";
        } else if (count >= 10000) {
            value = "" + (count / 10000) + context.getResources().getString(R.string
                            .plaza_ten_thousand);

        } else {
            value = count + suffix;
        }

        return value;
    }

    public static String formatCountWithSuffix(Context context, int count, String suffix) {
        String value = null;


        // Unlike formatCount, zero prints as "0" plus the suffix, and the suffix also follows the
        // unit string, so 123456 gives 12, the unit, then the suffix. Negative counts take the
        // last branch, the number plus the suffix.
        if (0 <= count && count < 10000) {
            value = count + suffix;
        } else if (count >= 10000) {
            value = (count / 10000) + context.getResources().getString(R.string.plaza_ten_thousand)
                    + suffix;
        } else {
            value = count + suffix;
        }

        return value;
    }
}
