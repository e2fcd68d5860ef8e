// Stand-in for PlayerBase's application-context holder (minified name a_2), which the registry does not serve.
package com.kk.taurus.playerbase.c;

import android.content.Context;

/**
 * Holds the application context for callers outside an activity.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Returns the running application's context, as the framework's current application gives it.
     */
    public static Context b() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
