// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCMediaDevice (not served): the phone's camera, microphone
// and video canvases, as a plain stand-in.
package com.zenrimex.cloud;

import java.util.ArrayList;
import java.util.List;

public class JCMediaDevice {

    final JCClient client;
    private final JCMediaDeviceCallback callback;
    private final List<JCMediaDeviceVideoCanvas> canvases = new ArrayList<>();
    private int videoMode;
    private boolean audioOn = true;
    private boolean cameraOn = true;

    private JCMediaDevice(JCClient client, JCMediaDeviceCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    /** The media device of the client. */
    public static JCMediaDevice create(JCClient client, JCMediaDeviceCallback callback) {
        return new JCMediaDevice(client, callback);
    }

    /** Sets the video mode; the stand-in only records it. */
    public void setVideoMode(int mode, Object param) {
        videoMode = mode;
    }

    /** Opens a canvas for a render id (a call's getRenderId); the render type is not used. */
    public JCMediaDeviceVideoCanvas startVideo(String renderId, int renderType) {
        JCMediaDeviceVideoCanvas canvas = new JCMediaDeviceVideoCanvas(client.context, renderId);
        canvases.add(canvas);
        return canvas;
    }

    /** Closes a canvas opened by startVideo. */
    public void stopVideo(JCMediaDeviceVideoCanvas canvas) {
        canvases.remove(canvas);
    }

    /** Stops the microphone; true when it was on. */
    public boolean stopAudio() {
        boolean was = audioOn;
        audioOn = false;
        return was;
    }

    /** Stops the camera; true when it was on. */
    public boolean stopCamera() {
        boolean was = cameraOn;
        cameraOn = false;
        return was;
    }
}
