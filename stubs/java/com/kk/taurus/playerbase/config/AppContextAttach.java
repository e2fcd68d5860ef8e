// Stand-in for PlayerBase's AppContextAttach (application-context holder), which the registry does
// not serve.
package com.kk.taurus.playerbase.config;

import android.content.Context;

/**
 * Holds the application context for callers outside an activity.
 */
public final class AppContextAttach {

    private AppContextAttach() {
    }

    /**
     * Returns the running application's context, as the framework's current application gives it.
     */
    public static Context getApplicationContext() {
        // PlayerBase returns what attach stored; this stub asks the running application instead.
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
