/*
 * Serializable record of a video file: its id, userId, device number, file path, thumbnail,
 * duration, address and date, plus a separate sharp string. It has no behavior beyond field
 * access. Fields are public except sharp, which is reached only through its getter and setter.
 */
package com.valriro.business.model;

import java.io.Serializable;

/**
 * 本地保存的视频
 */
public class LocalVideo implements Serializable {

    /**
     * A fixed stream version, so serialized instances stay readable after compatible changes to
     * the class; changing it makes older streams fail to deserialize.
     */
    private static final long serialVersionUID = 12L;

    /**
     * Boxed Long, so it can be null for a record not yet given an id, unlike the primitive userId
     * and duration.
     */
    public Long id;
    public int userId;
    public String deviceNo;
    public String path;
    public String thumbnail;
    /**
     * No unit is fixed here; the value is stored exactly as passed.
     */
    public long duration;
    public String address;
    public String date;

    private String sharp;

    public LocalVideo() {
    }

    /**
     * Sets every field except sharp, which stays null until setSharp is called.
     */
    public LocalVideo(Long id, int userId, String deviceNo, String path, String thumbnail, long duration, String address, String date) {
        this.id = id;
        this.userId = userId;
        this.deviceNo = deviceNo;
        this.path = path;
        this.thumbnail = thumbnail;
        this.duration = duration;
        this.address = address;
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public long getDuration() {
        return duration;
    }

    public Long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getSharp() {
        return sharp;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getUserId() {
        return userId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public void setSharp(String sharp) {
        this.sharp = sharp;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
