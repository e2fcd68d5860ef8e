/*
 * Build constants for the share module: a debug flag, an application id and a build type, plus the
 * platform credentials that ShareConstants copies and ShareInitializer hands to Umeng.
 */
package com.valriro.share;

public final class ShareConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valriro.share";
  public static final String BUILD_TYPE = "release";
  public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
  public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
  public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
  public static final String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";
  /**
   * Passed as the third argument of the Weibo platform setup along with the key and secret.
   */
  public static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
  public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
  public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
  public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
}
