/*
 * Plain JUnit checks, without Robolectric, of the two validators used by the input screens:
 * PlateNumberUtils for car plates and PhoneValidator for mobile numbers. Each accepts well-formed
 * samples and rejects lowercase, too short, too long or prefix-less input, and both return false
 * for null instead of throwing.
 */
package com.valriro.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valriro.business.utils.PlateNumberUtils;
import com.valriro.device.utils.PhoneValidator;

import org.junit.Test;

/** The input rules of the plate and password screens. */
public class DeviceInputRulesTest {

    /** A plate is a province character, a letter, then 5 letters/digits (6 for new-energy plates). */
    @Test
    public void plateNumbers() {
        assertTrue(PlateNumberUtils.isValid("粤B12345"));
        assertTrue(PlateNumberUtils.isValid("京AD12345"));
        // Lowercase letters are rejected; the validator does not fold case.
        assertFalse(PlateNumberUtils.isValid("粤b12345"));
        assertFalse(PlateNumberUtils.isValid("粤B1234"));
        assertFalse(PlateNumberUtils.isValid("B12345"));
        assertFalse(PlateNumberUtils.isValid(null));
    }

    /** A mobile number is 11 digits: 1, then 3-9, then 9 digits. */
    @Test
    public void phoneNumbers() {
        assertTrue(PhoneValidator.isValid("13912345678"));
        // The second digit 2 is outside 3–9.
        assertFalse(PhoneValidator.isValid("12912345678"));
        assertFalse(PhoneValidator.isValid("1391234567"));
        assertFalse(PhoneValidator.isValid("139123456789"));
        assertFalse(PhoneValidator.isValid(null));
    }
}
