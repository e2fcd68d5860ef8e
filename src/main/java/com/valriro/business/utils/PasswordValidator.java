/*
 * Holds two regex checks: one for codes made of ASCII letters and digits, and one for 11-digit
 * mobile numbers.
 */
package com.valriro.business.utils;

/**
 * Input format rules: letter/digit codes (passwords, VIN and engine numbers) and mobile numbers.
 */
public class PasswordValidator {

    /** True when text is non-empty and made only of ASCII letters and digits. */
    public static boolean isValid(String text) {
        // matches needs the whole text to fit, so "abc 12" fails on the space.
        return text != null && text.matches("[A-Za-z0-9]+");
    }

    /** True for an 11-digit mainland mobile number starting with 1. */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
