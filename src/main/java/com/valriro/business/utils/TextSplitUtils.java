/*
 * Drops the first character of a plate: "粤B12345" gives "B12345", and "粤" alone gives "".
 */
package com.valriro.business.utils;

/**
 * Splits a licence plate into its province abbreviation and the rest.
 */
public class TextSplitUtils {

    /** The text after the first character (the abbreviation); "" for null or short text. */
    public static String getTail(String text) {
        return text == null || text.length() < 2 ? "" : text.substring(1);
    }
}
