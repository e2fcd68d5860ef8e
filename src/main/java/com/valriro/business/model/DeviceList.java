/*
 * Device list response: a list of Device, a show-card flag read through isShowCard(), and two
 * counts, totalCount and total_count. The two counts are separate fields that nothing keeps equal
 * to each other or to the list size.
 */
package com.valriro.business.model;

import java.util.List;

public class DeviceList {

    public int allow_show_card;
    public List<Device> list;
    public int totalCount;
    public int total_count;

    public int getAllow_show_card() {
        return allow_show_card;
    }

    public List<Device> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotal_count() {
        return total_count;
    }

    /**
     * True only when allow_show_card is exactly 1; 0, including the unset default, or any other
     * value returns false.
     */
    public boolean isShowCard(){
        return allow_show_card == 1;
    }

    public void setAllow_show_card(int allow_show_card) {
        this.allow_show_card = allow_show_card;
    }

    public void setList(List<Device> list) {
        this.list = list;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
