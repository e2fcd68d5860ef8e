// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCClientThreadImpl (not served): the thread the SDK's
// callbacks run on, here the main thread.
package com.zenrimex.cloud;

import android.os.Handler;
import android.os.Looper;

class JCClientThreadImpl {

    private static final JCClientThreadImpl INSTANCE = new JCClientThreadImpl();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The one client thread of the process. */
    static JCClientThreadImpl getInstance() {
        return INSTANCE;
    }

    /** Runs the task later on the client thread. */
    void post(Runnable task) {
        handler.post(task);
    }
}
