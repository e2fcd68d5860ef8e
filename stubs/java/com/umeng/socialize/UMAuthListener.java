// Stand-in for Umeng share's com.umeng.socialize.UMAuthListener (not served): the result of a sign-in.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    /** The sign-in has started. */
    void onStart(SHARE_MEDIA platform);

    /** The sign-in went through; data holds the platform user's fields. */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    /** The sign-in failed. */
    void onError(SHARE_MEDIA platform, int action, Throwable t);

    /** The user gave the sign-in up. */
    void onCancel(SHARE_MEDIA platform, int action);
}
