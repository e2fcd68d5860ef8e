/*
 * One regex check; the input must already be upper case, since lower-case letters fail [A-Z].
 */
package com.valriro.business.utils;

/**
 * The licence plate rule: a province abbreviation, a letter, then 5 (or 6 for new-energy plates)
 * letters or digits, e.g. 粤B12345.
 */
public class PlateNumberUtils {

    /** True when plate (upper case) matches the licence plate rule. */
    public static boolean isValid(String plate) {
        // E.g. 粤B12345 passes with 5 trailing characters; 粤B1234 has only 4 and fails.
        return plate != null && plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}");
    }
}
