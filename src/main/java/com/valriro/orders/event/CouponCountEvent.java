/*
 * Immutable message that pairs a coupon count, kept as text, with the coupon status it was counted
 * for; both are fixed at construction.
 */
package com.valriro.orders.event;

/**
 * The coupon count of one coupon tab, posted by CouponListFragment for MyCouponActivity's tab titles.
 */
public class CouponCountEvent {

    /**
     * Kept unparsed, so a null count reaches receivers as null.
     */
    private final String count;
    private final int type;

    /** count as the server sends it (may be null before a load); type is the tab's status, 1 to 3. */
    public CouponCountEvent(String count, int type) {
        this.count = count;
        this.type = type;
    }

    /** The count text, e.g. "3". */
    public String getCount() {
        return count;
    }

    /** The coupon status the count belongs to: 1 unused, 2 used, 3 expired. */
    public int getType() {
        return type;
    }
}
