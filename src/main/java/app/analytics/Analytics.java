/*
 * Static entry points that hand out the one shared EventTracker whatever argument is given, and
 * report analytics as switched off for every context.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;

public final class Analytics {
    private Analytics() {
        throw new AssertionError();
    }

    public static EventTracker getTracker(Application app) {
        return EventTracker.INSTANCE;
    }

    public static EventTracker getDefaultTracker() {
        return EventTracker.INSTANCE;
    }

    public static boolean isEnabled(Context context) {
        return false;
    }
}
