/*
 * Blends two ARGB colors, interpolating each channel separately.
 */
package com.valriro.plaza.util;

import android.graphics.Color;

public class ColorUtils {

    public static int blendColor(float fraction, int startValue, int endValue) {
        // 起始颜色值
        int startR = Color.red(startValue);//将颜色解析成独立的RGB值
        int startB = Color.blue(startValue);
        int startG = Color.green(startValue);
        int startA = Color.alpha(startValue);
        // 结束颜色值
        int endR = Color.red(endValue);
        int endB = Color.blue(endValue);
        int endG = Color.green(endValue);
        int endA = Color.alpha(endValue);

        // 最终颜色值（由起始颜色和结束颜色渐变产生）
        int currentA = (int) (startA + fraction * (endA - startA));
        int currentR = (int) (startR + fraction * (endR - startR));
        int currentG = (int) (startG + fraction * (endG - startG));
        int currentB = (int) (startB + fraction * (endB - startB));
        return Color.argb(currentA, currentR, currentG, currentB);
    }
}
