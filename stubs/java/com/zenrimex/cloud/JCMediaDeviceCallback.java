// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCMediaDeviceCallback (not served).
package com.zenrimex.cloud;

public interface JCMediaDeviceCallback {

    /** The audio went to the speaker (true) or the earpiece. */
    void onAudioOutputTypeChange(boolean speaker);

    /** The camera list or the camera in use changed. */
    void onCameraUpdate();

    /** A canvas began to render. */
    void onRenderStart(JCMediaDeviceVideoCanvas canvas);

    /** A canvas received its first frame. */
    void onRenderReceived(JCMediaDeviceVideoCanvas canvas);
}
