// Stand-in for Umeng share's com.umeng.socialize.UMShareConfig (not served): sign-in options.
package com.umeng.socialize;

public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    /** Whether getPlatformInfo authorizes again each time; the stand-in always signs in afresh. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
