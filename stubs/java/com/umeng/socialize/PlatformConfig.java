// Stand-in for Umeng share's com.umeng.socialize.PlatformConfig (not served): the platforms' app keys.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    /** App id of each configured platform. */
    private static final Map<SHARE_MEDIA, String> APP_IDS = new EnumMap<>(SHARE_MEDIA.class);

    /** WeChat and WeChat moments share one app id. */
    public static void setWeixin(String appId, String appSecret) {
        // This stub ignores appSecret, which Umeng keeps for the platform sign-in.
        APP_IDS.put(SHARE_MEDIA.WEIXIN, appId);
        APP_IDS.put(SHARE_MEDIA.WEIXIN_CIRCLE, appId);
    }

    /** QQ's app id. */
    public static void setQQZone(String appId, String appKey) {
        // appKey is ignored as well.
        APP_IDS.put(SHARE_MEDIA.QQ, appId);
    }

    /** Sina Weibo's app key. */
    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        APP_IDS.put(SHARE_MEDIA.SINA, appKey);
    }

    /** Whether the platform was given its app id; nothing can be shared to it or signed in with it before. */
    static boolean isConfigured(SHARE_MEDIA platform) {
        return APP_IDS.containsKey(platform);
    }
}
