/*
 * Wraps one status code; isShow is true only for status 0, which is also the default.
 */
package com.valriro.business.model;

public class RemindGuide {
    public int status; // status状态 0：下载引导弹屏 其他：无需弹屏

    public boolean isShow() {
        return status == 0;
    }
}
