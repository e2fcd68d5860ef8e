// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (not served): the platforms the app uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE
}
