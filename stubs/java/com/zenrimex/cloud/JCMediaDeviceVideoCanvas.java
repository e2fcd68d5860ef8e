// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCMediaDeviceVideoCanvas (not served): a video canvas;
// the stand-in renderer draws nothing on its plain view.
package com.zenrimex.cloud;

import android.content.Context;
import android.view.View;

public class JCMediaDeviceVideoCanvas {

    final String renderId;
    private final View videoView;

    /** A canvas for the given render id, with its own view. */
    JCMediaDeviceVideoCanvas(Context context, String renderId) {
        this.renderId = renderId;
        this.videoView = new View(context);
    }

    /** The view that shows the video. */
    public View getVideoView() {
        return videoView;
    }

    /** Turns the picture by the given degrees. */
    public void rotate(int angle) {
        videoView.setRotation(angle);
    }
}
