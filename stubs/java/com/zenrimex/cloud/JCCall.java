// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCCall (not served): calls on the stand-in host. A call
// placed here is answered by the host at once; a peer (the device's side) places one with receive; every change is
// reported through the callback.
package com.zenrimex.cloud;

import com.justalk.cloud.zmf.ZmfVideo;

import java.util.ArrayList;
import java.util.List;

public class JCCall {

    private final JCClient client;
    private final JCCallCallback callback;
    private final List<JCCallItem> callItems = new ArrayList<>();

    /** Options of a call recording. */
    public static class VideoRecordExtra {
        /** Frames per second, bitrate (kbps) and the encoder's quality bounds. */
        public int framerate;
        public int bitrate;
        public int maxQp;
        public int minQp;
    }

    private JCCall(JCClient client, JCCallCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    /** The call module of the client. */
    public static JCCall create(JCClient client, JCMediaDevice mediaDevice, JCCallCallback callback) {
        return new JCCall(client, callback);
    }

    /** The calls in progress. */
    public List<JCCallItem> getCallItems() {
        return new ArrayList<>(callItems);
    }

    /** Places a call while signed in; the host picks it up, so add then update (talking) follow. */
    public boolean call(String userId, boolean video, String extra) {
        if (client.getState() != JCClient.STATE_LOGINED || userId == null) {
            return false;
        }
        final JCCallItem item = new JCCallItem(userId, video, extra);
        item.state = JCCallItem.STATE_PENDING;
        item.active = true;
        callItems.add(item);
        JCClientThreadImpl.getInstance().post(() -> {
            callback.onCallItemAdd(item);
            if (callItems.contains(item)) {
                item.state = JCCallItem.STATE_TALKING;
                callback.onCallItemUpdate(item);
            }
        });
        return true;
    }

    /** A call from the peer to this signed-in client, ringing; onCallItemAdd follows. The peer plays the device. */
    public boolean receive(String userId, String extra) {
        if (client.getState() != JCClient.STATE_LOGINED || userId == null) {
            return false;
        }
        final JCCallItem item = new JCCallItem(userId, true, extra);
        item.state = JCCallItem.STATE_PENDING;
        callItems.add(item);
        JCClientThreadImpl.getInstance().post(() -> callback.onCallItemAdd(item));
        return true;
    }

    /** Answers a call that is not yet talking; an update (talking) follows, then the peer's first video frame. */
    public boolean answer(final JCCallItem item, boolean video) {
        if (!callItems.contains(item) || item.state == JCCallItem.STATE_TALKING) {
            return false;
        }
        item.state = JCCallItem.STATE_TALKING;
        item.active = true;
        update(item);
        JCClientThreadImpl.getInstance().post(() -> ZmfVideo.renderFrame(item.renderId));
        return true;
    }

    /** Ends a call; onCallItemRemove follows with the reason and description. */
    public boolean term(final JCCallItem item, final int reason, final String description) {
        if (item == null || !callItems.remove(item)) {
            return false;
        }
        item.active = false;
        JCClientThreadImpl.getInstance().post(() -> callback.onCallItemRemove(item, reason, description));
        return true;
    }

    /** Sends this side's video in the call. */
    public boolean enableUploadVideoStream(JCCallItem item) {
        if (!callItems.contains(item)) {
            return false;
        }
        item.uploadVideo = true;
        update(item);
        return true;
    }

    /** Turns this side's sound in the call off, or on again. */
    public boolean mute(JCCallItem item) {
        if (!callItems.contains(item)) {
            return false;
        }
        item.muted = !item.muted;
        update(item);
        return true;
    }

    /** Starts (enable) recording a talking call into path, or stops the recording. */
    public boolean videoRecord(JCCallItem item, boolean enable, boolean remote, int width, int height,
                               String path, VideoRecordExtra extra) {
        if (!callItems.contains(item)) {
            return false;
        }
        if (enable) {
            if (item.state != JCCallItem.STATE_TALKING || item.recordPath != null) {
                return false;
            }
            item.recordPath = path;
            return true;
        }
        boolean was = item.recordPath != null;
        item.recordPath = null;
        return was;
    }

    /** Tells the callback of a change, on the client thread. */
    private void update(final JCCallItem item) {
        JCClientThreadImpl.getInstance().post(() -> callback.onCallItemUpdate(item));
    }
}
