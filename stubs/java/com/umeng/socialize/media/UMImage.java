// Stand-in for Umeng share's com.umeng.socialize.media.UMImage (not served): an image given by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    /** An image at the given URL; the context is not needed by the stand-in. */
    public UMImage(Context context, String url) {
        this.url = url;
    }
}
