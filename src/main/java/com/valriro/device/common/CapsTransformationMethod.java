/*
 * Replaces letters only in what a text field shows: the framework maps each character found in
 * getOriginal to the character at the same index in getReplacement, and the typed text is left as
 * it was.
 */
package com.valriro.device.common;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the letters of a text field in capitals (device numbers, plates) while the text itself
 * keeps what was typed.
 */
public class CapsTransformationMethod extends ReplacementTransformationMethod {

    /**
     * LOWER and UPPER must stay the same length and in matching order. For example, 'q' at index
     * 16 shows as 'Q', and letters outside a-z pass through unchanged.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final char[] NONE = new char[0];

    /** Whether lower-case letters are shown as capitals. */
    private final boolean allCaps;

    public CapsTransformationMethod(boolean allCaps) {
        this.allCaps = allCaps;
    }

    /** The letters that are replaced: a-z, or none when switched off. */
    @Override
    protected char[] getOriginal() {
        return allCaps ? LOWER : NONE;
    }

    /** The capitals shown in their place. */
    @Override
    protected char[] getReplacement() {
        return allCaps ? UPPER : NONE;
    }
}
