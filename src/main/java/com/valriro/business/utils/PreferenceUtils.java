/*
 * Reads and writes boolean flags in the file named after the package plus "_preferences", the same
 * file as PreferenceManager's default preferences, so values are shared with that API.
 */
package com.valriro.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in its default shared preferences file.
 */
public class PreferenceUtils {

    private PreferenceUtils() {
    }

    /** The app-wide settings file, named after the package like the platform's default one. */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** The stored flag, or defaultValue when none was saved yet. */
    public static boolean getBooleanWithDefault(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /** Saves a flag. */
    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background; a read right after it sees the new value in
        // memory, even if the file is not yet saved.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
