/*
 * Maps a Umeng SHARE_MEDIA value to the user id in a login result map and to a short platform
 * label. Both methods switch on the same value.
 */
package com.valriro.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ShareUtils {
    /**
     * WeChat and QQ read openid, while Sina and every other platform read uid. For example, WEIXIN
     * with {"openid":"abc"} gives "abc". The result is null when the key is absent, and a null
     * share_media throws on the switch.
     */
    public static String getUserId(SHARE_MEDIA share_media, Map<String, String> map) {
        String uid = "";
        switch (share_media) {
            case WEIXIN:
                uid = map.get(ShareConstants.KEY_OPEN_ID);
                break;
            case QQ:
                uid = map.get(ShareConstants.KEY_OPEN_ID);
                break;
            case SINA:
                uid = map.get(ShareConstants.KEY_UID);
                break;
            default:
                uid = map.get(ShareConstants.KEY_UID);
                break;
        }
        return uid;
    }

    /**
     * Gives "weixin", "qq" or "weibo"; any platform other than WEIXIN and QQ also gets "weibo".
     */
    public static String getPlatformName(SHARE_MEDIA share_media) {
        String platform_name = "";
        switch (share_media) {
            case WEIXIN:
                platform_name = ShareConstants.PLATFORM_WEIXIN;
                break;
            case QQ:
                platform_name = ShareConstants.PLATFORM_QQ;
                break;
            case SINA:
                platform_name = ShareConstants.PLATFORM_WEIBO;
                break;
            default:
                platform_name = ShareConstants.PLATFORM_WEIBO;
                break;
        }
        return platform_name;
    }
}
