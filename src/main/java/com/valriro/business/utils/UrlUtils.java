/*
 * Tests scanned text for an http or https url with a host, and reads query parameters by name.
 */
package com.valriro.business.utils;

import android.net.Uri;

/**
 * Checks scanned text for a web url and reads its query parameters.
 */
public class UrlUtils {

    /** True when text is an http(s) web url. */
    public static boolean isValidUrl(String text) {
        if (text == null) {
            return false;
        }
        Uri uri = Uri.parse(text.trim());
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && uri.getHost() != null;
    }

    /** The value of the url's query parameter key, or null. */
    public static String getParameter(String url, String key) {
        // Uri.parse(null) throws NullPointerException, so url must not be null.
        return Uri.parse(url).getQueryParameter(key);
    }

    /** Same as getParameter, under the name the Kotlin caller uses. */
    public static String getParam(String url, String key) {
        return getParameter(url, key);
    }
}
