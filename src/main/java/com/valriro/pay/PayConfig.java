/*
 * Build constants for the pay module; WX_APP_ID is the app id that PayManager.registerWxApi passes
 * to WXAPIFactory.
 */
package com.valriro.pay;

public final class PayConfig {


    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.valriro.pay";
    public static final boolean DEBUG = false;

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
