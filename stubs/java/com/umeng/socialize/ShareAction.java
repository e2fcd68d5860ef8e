// Stand-in for Umeng share's com.umeng.socialize.ShareAction (not served): a share that stays in the app
// and reports back through its listener.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private String text;
    private UMShareListener callback;

    /** A share started from the given screen. */
    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The platform to share to. */
    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** Shares a web card. */
    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    /** Shares plain text. */
    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    /** The listener told of the outcome. */
    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Starts the share: onStart now, then onResult, or onError without a platform key or content. */
    public void share() {
        // Nothing leaves the app, and with no callback set nothing happens at all, while Umeng
        // would still hand the content to the platform's app.
        UMShareAPI.get(activity).share(platform, media != null || text != null, callback);
    }
}
