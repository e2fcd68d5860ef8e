/*
 * Matches the whole string, so "13812345678" passes while spaces or a "+86" prefix fail; null
 * returns false.
 */
package com.valriro.device.utils;

/**
 * Checks a mainland China mobile number: 11 digits starting with 1 and a second digit 3-9.
 */
public class PhoneValidator {

    /** True when phone is a mobile number in that form. */
    public static boolean isValid(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
