/*
 * The business module's ModuleInitializer. init sets up the user cache, push and share services
 * with the application, in that order. The static releaseResources can be called without an
 * instance: it clears the cached user and then logs live view out.
 */
package com.valriro.business;

import android.app.Application;

import com.valriro.business.cache.UserCache;
import com.valriro.push.JPushInitializer;
import com.valriro.share.ShareInitializer;
import com.valriro.video.monitor.VideoCallManager;

/**
 * The business layer's start-up: the user cache, push and share services; and, on log-out or
 * being signed out elsewhere, the release of the signed-in user's state.
 */
public class AppModuleInitializer implements ModuleInitializer {

    @Override
    public void init(Application application) {
        UserCache.init(application);
        JPushInitializer.init(application);
        ShareInitializer.initSdks(application);
    }

    /** Forgets the signed-in user and their token, and signs live view out, so that the next login signs it in. */
    public static void releaseResources() {
        UserCache.clearUser();
        VideoCallManager.getInstance().logout();
    }
}
