/*
 * Holds one Coupon.ListBean that the constructor sets and the setter can replace, including with
 * null.
 */
package com.valriro.orders.event;

import com.valriro.business.model.Coupon;

public class CouponHolder {

    private Coupon.ListBean coupon;

    public CouponHolder(Coupon.ListBean coupon) {
        this.coupon = coupon;
    }

    public Coupon.ListBean getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon.ListBean coupon) {
        this.coupon = coupon;
    }
}
