/*
 * Pairs a month string with a list of TrackDay entries; the list is null until set and is stored
 * and returned without copying.
 */
package com.valriro.business.model;

import java.util.List;

public class TrackDayList {
    public String month;
    public List<TrackDay> list;

    public String getMonth() {
        return month;
    }

    public List<TrackDay> getList() {
        return list;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setList(List<TrackDay> list) {
        this.list = list;
    }

}
