/*
 * Reads the display size and density from the context's resources and converts dp lengths to whole
 * pixels.
 */
package com.valriro.library.utils;

import android.content.Context;

/**
 * Screen size and density conversions.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** The screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Converts dp to whole pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        // For example 16 dp at density 2.75 is 44 px, and 1.5 dp at density 1.5 is 2.25, rounded
        // to 2.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
