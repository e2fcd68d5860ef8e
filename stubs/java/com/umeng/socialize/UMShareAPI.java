// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (not served): shares and third-party sign-ins
// complete in the app, without another app, and report through their listeners on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    /** Action code of a sign-in that removes the authorization. */
    public static final int ACTION_DELETE = 1;
    /** Action code of a sign-in that fetches the user's info. */
    public static final int ACTION_GET_PROFILE = 2;

    /**
     * Umeng common's UMConfigure looks this field up to know a share SDK it works with (7.1.0 and later); without it,
     * every start toasts a version warning.
     */
    private static boolean isZyb;

    private static UMShareAPI instance;

    /** Delivers the results after the call returns, as a platform app would. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This stub stores the config but never reads it, so every getPlatformInfo call runs the same
     * way.
     */
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    /** The one instance of the process. */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Sets the sign-in options. */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** Signs in on the platform and hands the stand-in account's fields to onComplete. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        handler.post(() -> {
            if (!PlatformConfig.isConfigured(platform)) {
                listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("platform not configured: " + platform));
                return;
            }
            // Umeng returns the profile that the platform sends back; this stub builds a fixed
            // account from the platform name, with an empty icon URL.
            String id = "standin_" + platform.name().toLowerCase(Locale.ROOT);
            Map<String, String> data = new HashMap<>();
            data.put("uid", id);
            data.put("openid", id);
            data.put("name", "Stand-in " + platform.name());
            data.put("iconurl", "");
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    /** Drops the platform's authorization; the listener, if any, hears onComplete. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        // With a null listener this stub does nothing, while Umeng would still remove the
        // authorization.
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        handler.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>()));
    }

    /** Runs a share for ShareAction: onStart, then onResult, or onError without a platform key or content. */
    void share(final SHARE_MEDIA platform, final boolean hasContent, final UMShareListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        handler.post(() -> {
            if (platform == null || !PlatformConfig.isConfigured(platform)) {
                listener.onError(platform, new IllegalStateException("platform not configured: " + platform));
            } else if (!hasContent) {
                listener.onError(platform, new IllegalStateException("nothing to share"));
            } else {
                listener.onResult(platform);
            }
        });
    }

    /** No platform app returns a result to the stand-in, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The stand-in keeps no state across a recreated screen. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Drops the results not yet delivered, as the screen that waits for them is going away. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
