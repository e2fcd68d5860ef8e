/*
 * Pairs a page of orders with a total record count; both fields are public and also have
 * accessors, and nothing ties totalCount to list.size().
 */
package com.valriro.business.model;

import java.util.List;

public class OrderList {
    public List<Order> list;// 订单
    public int totalCount ;// 总记录数

    public List<Order> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setList(List<Order> list) {
        this.list = list;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
