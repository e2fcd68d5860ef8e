/*
 * Bundles guide, coupon and version popup data; each field stays null unless assigned.
 */
package com.valriro.business.model;

public class RemindPopup {
    public RemindGuide guide; //安装引导

    public RemindCoupon coupon; //开屏优惠券弹屏

    public RemindVersion version; //版本更新
}
