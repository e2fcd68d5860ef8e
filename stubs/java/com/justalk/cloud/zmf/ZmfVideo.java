// Stand-in for the JC engine's com.justalk.cloud.zmf.ZmfVideo (not served): the renderer's frame
// callbacks; the stand-in renderer receives no frames, so it only keeps the callbacks.
package com.justalk.cloud.zmf;

import java.nio.ByteBuffer;
import java.util.HashMap;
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

    /** Removes the callback of the cookie; 0 when it was there, -1 otherwise. */
    public static synchronized int renderRemoveCallback(int cookie) {
        return CALLBACKS.remove(cookie) != null ? 0 : -1;
    }
}
