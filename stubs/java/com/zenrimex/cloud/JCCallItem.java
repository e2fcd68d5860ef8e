// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCCallItem (not served): one call.
package com.zenrimex.cloud;

public class JCCallItem {

    /** Call states: new, ringing, talking. */
    public static final int STATE_INIT = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_TALKING = 3;

    private static int nextRenderId = 1;

    /** What the call is: peer, kind, the caller's extra text and the peer's video stream id. */
    final String userId;
    final boolean video;
    final String extraParam;
    final String renderId;
    /** What the call does now: its state, whether it is in use, sends video, is muted, and its recording file. */
    int state = STATE_INIT;
    boolean active;
    boolean uploadVideo;
    boolean muted;
    String recordPath;

    /** A call with the given peer, kind and extra JSON. */
    JCCallItem(String userId, boolean video, String extraParam) {
        this.userId = userId;
        this.video = video;
        this.extraParam = extraParam;
        this.renderId = "render" + nextRenderId++;
    }

    /** The peer's user id. */
    public String getUserId() {
        return userId;
    }

    /** One of the STATE_* values. */
    public int getState() {
        return state;
    }

    /** Whether this is the call in use. */
    public boolean getActive() {
        return active;
    }

    /** The link quality from -2 (bad) to 2 (good); the stand-in link is always normal (0). */
    public int getNetStatus() {
        return 0;
    }

    /** The extra text the caller sent with the call. */
    public String getExtraParam() {
        return extraParam;
    }

    /** Id of the peer's video stream, for JCMediaDevice.startVideo. */
    public String getRenderId() {
        return renderId;
    }
}
