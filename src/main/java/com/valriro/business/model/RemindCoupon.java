/*
 * Extends Coupon with a popup weight field that starts at -1 until assigned.
 */
package com.valriro.business.model;

public class RemindCoupon extends Coupon {
    public int weight = -1;//弹屏权重
}
