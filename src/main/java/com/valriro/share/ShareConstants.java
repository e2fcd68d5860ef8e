/*
 * Keys and names for social login and share. ShareConstants holds the keys of the login result map
 * and the platform labels that ShareUtils reads, along with credentials copied from ShareConfig
 * for ShareInitializer. The fields are not final, so any of them can be reassigned at run time.
 */
package com.valriro.share;

public class ShareConstants {

    /**
     * Keys looked up in the user-info map by ShareUtils.getUserId.
     */
    public static String KEY_UID = "uid";
    public static String KEY_NAME = "name";
    public static String KEY_ICON_URL = "iconurl";
    public static String KEY_OPEN_ID = "openid";


    /**
     * Copied once when this class loads; ShareInitializer reads the current value at call time.
     */
    public static String UMENG_APP_KEY = ShareConfig.UMENG_APP_KEY;
    public static String UMENG_CHANNEL = "umeng";

    public static String WECHAT_APP_ID = ShareConfig.WECHAT_APP_ID;
    public static String WECHAT_APP_SECRET = ShareConfig.WECHAT_APP_SECRET;
    /**
     * Labels returned by ShareUtils.getPlatformName.
     */
    public static String PLATFORM_WEIXIN = "weixin";

    public static String QQ_APP_ID = ShareConfig.QQ_APP_ID;
    public static String QQ_APP_KEY = ShareConfig.QQ_APP_KEY;
    public static String PLATFORM_QQ = "qq";

    public static String WEIBO_APP_KEY = ShareConfig.WEIBO_APP_KEY;
    public static String WEIBO_APP_SECRET = ShareConfig.WEIBO_APP_SECRET;
    public static String WEIBO_REDIRECT_URL = ShareConfig.WEIBO_REDIRECT_URL;
    public static String PLATFORM_WEIBO = "weibo";
}
