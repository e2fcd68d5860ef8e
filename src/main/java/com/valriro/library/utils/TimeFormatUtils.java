/*
 * Formats a millisecond duration as MM:SS, switching to HH:MM:SS once it reaches an hour; leftover
 * milliseconds are dropped.
 */
package com.valriro.library.utils;

import android.annotation.SuppressLint;

/**
 * 时间格式化工具类
 */
public class TimeFormatUtils {

    /**
     * 将毫秒数转换为xx:xx:xx或xx:xx格式的字符串
     *
     * @param milliseconds 毫秒变量
     * @return 特定格式的时间
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        // For example, 3,725,000 ms is 3725 s, giving hour 1, minute 2, second 5 and the text
        // "01:02:05". 125,000 ms gives "02:05".
        int second = (int) totalSeconds % 60;
        int minute = (int) totalSeconds / 60 % 60;
        int hour = (int) totalSeconds / 3600;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

}
