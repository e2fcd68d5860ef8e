/*
 * Carries two int counters as public fields with plain getters and setters, and implements
 * Serializable so an instance can go through Java serialization as is.
 */
package com.valriro.business.model;

import java.io.Serializable;

/**
 * 阅读数和优惠券数
 */

public class Read implements Serializable {
    public int count;
    public int coupon_count;

    public int getCount() {
        return count;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }
}
