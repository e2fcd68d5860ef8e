// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCClientCallback (not served).
package com.zenrimex.cloud;

public interface JCClientCallback {

    /** The client moved from one JCClient.STATE_* to another. */
    void onClientStateChange(int oldState, int newState);

    /** The login finished; cause is a JCClient.REASON_* value. */
    void onLogin(boolean result, int cause);

    /** The client logged out; cause is a JCClient.REASON_* value. */
    void onLogout(int cause);
}
