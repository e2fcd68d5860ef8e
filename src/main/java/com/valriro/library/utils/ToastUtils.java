/*
 * Shows toasts from text or from a string resource ID. Each resource variant resolves its text
 * through the Context and then calls a text variant. Null or empty text is skipped silently on
 * every path. showToast centres a short toast on screen; the other paths use the default position
 * and a duration, and showFormattedToastById fills the resource string's format arguments first.
 */
package com.valriro.library.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {
    public static void showToastById(Context context, int stringId) {
        showToast(context, context.getString(stringId));
    }

    public static void showToast(Context context, String text) {
        // Empty or null text produces no toast rather than an empty one.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Only this path centres the toast; the duration-based paths keep the system's default
        // gravity.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShortToastById(Context context, int stringId) {
        showToastByIdWithDuration(context, stringId, Toast.LENGTH_SHORT);
    }

    public static void showToastByIdWithDuration(Context context, int stringId,
                                                 int duration) {
        showToastWithDuration(context, context.getString(stringId), duration);
    }

    public static void showFormattedToastById(Context context, int stringId,
                                              Object... objects) {
        // The resource string is used as a String.format pattern, so its placeholders must match
        // the given objects.
        showShortToast(context, String.format(context.getString(stringId), objects));
    }

    public static void showShortToast(Context context, String text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String text,
                                             int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}
