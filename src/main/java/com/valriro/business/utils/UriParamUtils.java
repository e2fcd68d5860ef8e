package com.valriro.business.utils;

import android.net.Uri;

/**
 * Reads the query parameters that routes carry (e.g. main/page?position=3).
 */
public class UriParamUtils {

    /** The named parameter's value, or null without a uri or parameter. */
    public static String getQueryParam(Uri uri, String key) {
        return uri == null || uri.isOpaque() ? null : uri.getQueryParameter(key);
    }

    /** The named parameter as an int; 0 when missing or not a number. */
    public static int getIntQueryParam(Uri uri, String key) {
        try {
            return Integer.parseInt(getQueryParam(uri, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
