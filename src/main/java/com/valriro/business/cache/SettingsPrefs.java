/*
 * Reads and writes four boolean settings through PreferenceUtils, using one key per setting. Each
 * getter supplies its own default for when its key has never been written: the guide, push and
 * no-WiFi reminder flags default to true, and the notice flag defaults to false.
 */
package com.valriro.business.cache;

import android.content.Context;

import com.valriro.business.utils.PreferenceUtils;

public class SettingsPrefs {

    private static final String KEY_OPT_GUIDE = "opt_guide"; // 使用说明引导页

    private static final String KEY_PUSH_NOTICE = "push_notice"; // 推送通知

    private static final String KEY_SHOW_NOTICE = "show_notice"; // 显示通知

    private static final String KEY_WIFI_REMIND = "wifi_remind"; // 无WIFI提醒

    /**
     * Returns true until setOptGuideShown stores a different value.
     */
    public static boolean isOptGuideShown(Context context) {
        return PreferenceUtils.getBooleanWithDefault(context, KEY_OPT_GUIDE, true);
    }

    public static boolean isPushNoticeEnabled(Context context) {
        return PreferenceUtils.getBooleanWithDefault(context, KEY_PUSH_NOTICE, true);
    }

    public static boolean isNoticeShown(Context context) {
        // Unlike the other three flags, this one reads false until it is set.
        return PreferenceUtils.getBooleanWithDefault(context, KEY_SHOW_NOTICE, false);
    }

    public static boolean isWifiRemindEnabled(Context context) {
        return PreferenceUtils.getBooleanWithDefault(context, KEY_WIFI_REMIND, true);
    }

    /**
     * Each setter overwrites its key directly; no other setting is touched.
     */
    public static void setOptGuideShown(Context context, boolean isShown) {
        PreferenceUtils.putBoolean(context, KEY_OPT_GUIDE, isShown);
    }

    public static void setPushNoticeEnabled(Context context, boolean isEnabled) {
        PreferenceUtils.putBoolean(context, KEY_PUSH_NOTICE, isEnabled);
    }

    public static void setNoticeShown(Context context, boolean isShown) {
        PreferenceUtils.putBoolean(context, KEY_SHOW_NOTICE, isShown);
    }

    public static void setWifiRemindEnabled(Context context, boolean isEnabled) {
        PreferenceUtils.putBoolean(context, KEY_WIFI_REMIND, isEnabled);
    }

}
