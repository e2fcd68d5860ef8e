/*
 * Pairs an order status code with a tab label; the fields are public as well as accessible through
 * getters and setters, and no check limits status to particular codes.
 */
package com.valriro.business.model;

public class OrderTab{
    public int status; // 订单状态
    public String tab;

    public int getStatus() {
        return status;
    }

    public String getTab() {
        return tab;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }
}
