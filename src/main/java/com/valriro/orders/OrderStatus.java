package com.valriro.orders;

/**
 * Integer status codes that OrderDetailActivity switches on to choose buttons and labels.
 */
public class OrderStatus {
    public static final int STATUS_UNPAID = 1;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_CANCELLED = 5;
}
