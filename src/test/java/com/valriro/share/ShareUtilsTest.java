/*
 * Plain JUnit checks, without Robolectric, of ShareUtils' static mapping from a SHARE_MEDIA
 * platform to the sign-in result key it reads for the user id and to a platform name.
 */
package com.valriro.share;

import static org.junit.Assert.assertEquals;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** A third-party sign-in's result names the user by openid (WeChat, QQ) or uid (Weibo, others). */
public class ShareUtilsTest {

    @Test
    public void signInResultMapsToUserIdAndPlatformName() {
        // The two keys hold different values, so each result shows which key a platform reads.
        Map<String, String> data = new HashMap<>();
        data.put("openid", "open-1");
        data.put("uid", "uid-1");

        assertEquals("open-1", ShareUtils.getUserId(SHARE_MEDIA.WEIXIN, data));
        assertEquals("open-1", ShareUtils.getUserId(SHARE_MEDIA.QQ, data));
        assertEquals("uid-1", ShareUtils.getUserId(SHARE_MEDIA.SINA, data));
        // WEIXIN_CIRCLE checks the fallback: it reads uid and is named weibo, like SINA.
        assertEquals("uid-1", ShareUtils.getUserId(SHARE_MEDIA.WEIXIN_CIRCLE, data));

        assertEquals("weixin", ShareUtils.getPlatformName(SHARE_MEDIA.WEIXIN));
        assertEquals("qq", ShareUtils.getPlatformName(SHARE_MEDIA.QQ));
        assertEquals("weibo", ShareUtils.getPlatformName(SHARE_MEDIA.SINA));
        assertEquals("weibo", ShareUtils.getPlatformName(SHARE_MEDIA.WEIXIN_CIRCLE));
    }
}
