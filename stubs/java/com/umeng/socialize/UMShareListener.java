// Stand-in for Umeng share's com.umeng.socialize.UMShareListener (not served): the result of a share.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    /** The share has started. */
    void onStart(SHARE_MEDIA platform);

    /** The share went through. */
    void onResult(SHARE_MEDIA platform);

    /** The share failed. */
    void onError(SHARE_MEDIA platform, Throwable t);

    /** The user gave the share up. */
    void onCancel(SHARE_MEDIA platform);
}
