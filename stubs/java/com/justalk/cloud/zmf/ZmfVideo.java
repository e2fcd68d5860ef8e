// Stand-in for the JC engine's com.justalk.cloud.zmf.ZmfVideo (not served): the renderer's frame
// callbacks; the stand-in renderer hands each callback the frames that the JCCall stand-in receives.
package com.justalk.cloud.zmf;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZmfVideo {

    private static final Map<Integer, RenderCallback> CALLBACKS = new HashMap<>();
    private static int nextCookie = 1;

    /** Receives each decoded frame of a render. */
    public interface RenderCallback {
        boolean onFrame(String renderId, int sourceType, int angle, int mirror, int width, int height,
                        ByteBuffer data, int timestamp);
    }

    /** Adds a frame callback and returns its cookie. */
    public static synchronized int renderAddCallback(RenderCallback callback) {
        int cookie = nextCookie++;
        CALLBACKS.put(cookie, callback);
        return cookie;
    }

    /** Hands a 2x2 I420 frame of the render to every callback, as a decoded frame from the peer. */
    public static void renderFrame(String renderId) {
        List<RenderCallback> callbacks;
        synchronized (ZmfVideo.class) {
            callbacks = new ArrayList<>(CALLBACKS.values());
        }
        for (RenderCallback callback : callbacks) {
            callback.onFrame(renderId, 0, 0, 0, 2, 2, ByteBuffer.allocate(6), 0);
        }
    }

    /** Removes the callback of the cookie; 0 when it was there, -1 otherwise. */
    public static synchronized int renderRemoveCallback(int cookie) {
        return CALLBACKS.remove(cookie) != null ? 0 : -1;
    }
}
