// Stand-in for JPush's cn.jpush.android.api.JPushInterface (not served): a plain push host that keeps
// its state in the app's preferences; nothing is received from a push server.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    /** Preferences file that holds the stand-in's registration id and stopped flag. */
    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_STOPPED = "stopped";

    /** Whether debug logging was asked for; the stand-in only records it. */
    private static boolean debugMode;

    /** Records the debug flag. */
    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /** Registers this install once: gives it a registration id that stays across starts. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            // Here the id is a random UUID made on the device, whereas JPush's own init registers
            // with its push server, which assigns the registration id.
            prefs.edit().putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** The id given by init, or "" before the install has registered. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** Stops push delivery until resumePush. */
    public static void stopPush(Context context) {
        // Only a stored flag here, whereas JPush's stopPush stops its push service.
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    /** Turns push delivery back on after stopPush. */
    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    /** Whether stopPush was called and not yet undone. */
    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /** The stand-in's preferences, under the application context. */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
