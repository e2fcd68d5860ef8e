/*
 * Pairs a day string with the files listed on that day; XmlDeviceFileParser builds one per
 * distinct day.
 */
package com.valriro.business.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The dash-cam's files of one date.
 */
public class DeviceFileModel {

    /**
     * The first ten characters of the files' time, e.g. 2024-05-01, or empty text when the time
     * was missing.
     */
    private String date;
    private List<DeviceFile> list = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** The files of this date, never null. */
    public List<DeviceFile> getList() {
        return list;
    }

    public void setList(List<DeviceFile> list) {
        this.list = list;
    }
}
