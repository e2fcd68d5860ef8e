/*
 * Start-up hook that initialises the shared video-call manager with the application when init is
 * called.
 */
package com.valriro.media;

import android.app.Application;

import com.valriro.business.ModuleInitializer;
import com.valriro.video.monitor.VideoCallManager;

/**
 * The media module's start-up: the video-call client that live view uses.
 */
public class MediaModule implements ModuleInitializer {

    @Override
    public void init(Application application) {
        VideoCallManager.getInstance().init(application);
    }
}
