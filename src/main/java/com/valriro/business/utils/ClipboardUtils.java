/*
 * Puts plain text on the primary clip and reports success as 1 or 0 rather than a boolean.
 */
package com.valriro.business.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Copies text to the system clipboard.
 */
public class ClipboardUtils {

    /** Returns 1 when text was copied, 0 when it was empty or no clipboard is available. */
    public static int copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Null and empty text both return 0 before anything is set, so the existing clip is kept.
        if (manager == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        return 1;
    }
}
