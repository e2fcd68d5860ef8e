/*
 * Only status 1 counts as liked; every other value returns false.
 */
package com.valriro.plaza.common;

public class PraiseStatus {
    public static boolean isLiked(int praiseStatus) {
        return praiseStatus == 1;
    }
}
