/*
 * Focuses a view and asks the input method to show the keyboard.
 */
package com.valriro.business.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard.
 */
public class KeyboardUtils {

    /** Focuses view and opens the soft keyboard for it once it is laid out. */
    public static void showKeyboard(final View view) {
        view.requestFocus();
        // Posting delays the request until the view has been attached and laid out; a call made at
        // once on a new view is often ignored.
        view.post(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
