/*
 * Trims and upper-cases typed input before the plate rule, so " 粤b12345 " passes.
 */
package com.valriro.business.utils;

import java.util.Locale;

/**
 * Checks a typed licence plate, in either letter case.
 */
public class PlateValidator {

    /** True when the trimmed plate, upper-cased, matches PlateNumberUtils' rule. */
    public static boolean isValid(String plate) {
        return plate != null && PlateNumberUtils.isValid(plate.trim().toUpperCase(Locale.US));
    }
}
