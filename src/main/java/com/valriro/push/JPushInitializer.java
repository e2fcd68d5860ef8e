/*
 * Turns on JPush debug logging, then starts the JPush SDK with the given context.
 */
package com.valriro.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushInitializer {

    public static void init(Context context) {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
    }

}
