// Stand-in for the JC video-call SDK's com.zenrimex.cloud.JCClient (not served): the stand-in host accepts any
// non-empty account and password and reports the login through the callback on the main thread.
package com.zenrimex.cloud;

import android.content.Context;
import android.text.TextUtils;

public class JCClient {

    /** Client states: signed out, signing in, signed in, signing out. */
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOGINING = 2;
    public static final int STATE_LOGINED = 3;
    public static final int STATE_LOGOUTING = 4;

    /** No failure. */
    public static final int REASON_NONE = 0;

    final Context context;
    private final JCClientCallback callback;
    private int state = STATE_IDLE;
    private boolean foreground = true;

    private JCClient(Context context, JCClientCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** A client for the app key; the stand-in needs no key or create parameters. */
    public static JCClient create(Context context, String appKey, JCClientCallback callback, Object createParam) {
        return new JCClient(context, callback);
    }

    /** One of the STATE_* values. */
    public int getState() {
        return state;
    }

    /** Starts a login from the idle state; onLogin follows. */
    public boolean login(final String account, String password) {
        if (state != STATE_IDLE || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return false;
        }
        setState(STATE_LOGINING);
        JCClientThreadImpl.getInstance().post(() -> {
            MtcEngine.getInstance().setLoginUser(account);
            setState(STATE_LOGINED);
            callback.onLogin(true, REASON_NONE);
        });
        return true;
    }

    /** Starts a logout of a signed-in client; onLogout follows. */
    public boolean logout() {
        if (state != STATE_LOGINED) {
            return false;
        }
        setState(STATE_LOGOUTING);
        JCClientThreadImpl.getInstance().post(() -> {
            MtcEngine.getInstance().setLoginUser(null);
            setState(STATE_IDLE);
            callback.onLogout(REASON_NONE);
        });
        return true;
    }

    /** Records whether the app is in front; the stand-in keeps its connection either way. */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /** Moves to a new state and tells the callback. */
    private void setState(int newState) {
        int old = state;
        state = newState;
        callback.onClientStateChange(old, newState);
    }
}
