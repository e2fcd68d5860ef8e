/*
 * Fires an ACTION_VIEW intent for a uri after checking that some activity resolves it.
 */
package com.valriro.business.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app route (sjzx://car.guard.cn/...) or any other uri as a VIEW intent.
 */
public class RouterUtils {

    /** Starts the activity that handles uri; nothing happens when none does. */
    public static void open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application context,
            // needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Checking first avoids ActivityNotFoundException when no app handles the uri.
        if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            context.startActivity(intent);
        }
    }
}
