/*
 * Initializes Umeng with the app key and channel for phone devices, then registers the WeChat, QQ
 * and Weibo credentials. Every value comes from ShareConstants fields at call time, so any
 * reassignment of those fields has to happen before initSdks runs.
 */
package com.valriro.share;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class ShareInitializer {
    public static void initSdks(Context context) {
        //初始化友盟，第二个参数为AppKey，第三个参数为渠道号
        UMConfigure.init(context, ShareConstants.UMENG_APP_KEY, ShareConstants.UMENG_CHANNEL,
                UMConfigure.DEVICE_TYPE_PHONE, null);

        //微信appid appsecret
        PlatformConfig.setWeixin(ShareConstants.WECHAT_APP_ID, ShareConstants.WECHAT_APP_SECRET);
        //qq appid appkey
        PlatformConfig.setQQZone(ShareConstants.QQ_APP_ID, ShareConstants.QQ_APP_KEY);
        //微博
        PlatformConfig.setSinaWeibo(ShareConstants.WEIBO_APP_KEY, ShareConstants.WEIBO_APP_SECRET, ShareConstants.WEIBO_REDIRECT_URL);
    }
}
