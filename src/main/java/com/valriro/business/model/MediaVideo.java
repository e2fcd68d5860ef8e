/*
 * Serializable record for a video, with id, url, thumbnail, device and text fields, plus sharp,
 * size, duration and shape kept as private strings behind accessors. As in MediaImage, equals and
 * hashCode depend only on id and url. Two videos with the same non-null id and url are therefore
 * one entry for sets, maps and contains lookups, even when titles, sizes or durations differ.
 */
package com.valriro.business.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class MediaVideo implements Serializable {

    /**
     * Fixed stream version, so compatible class changes keep earlier serialized videos readable.
     */
    private static final long serialVersionUID = 12L;

    public Long id;
    public int videoId;
    public String url;
    public int deviceId;
    public String address;
    public String thumbnail;
    public String title;
    public String addTimeDate;
    public String share_url;

    /**
     * duration is a string here, unlike the long duration of LocalVideo, so moving a value between
     * the two needs conversion.
     */
    private String sharp;
    private String size;
    private String duration;

    /**
     * shape and sharp are separate fields with separate accessors, and setting one leaves the
     * other unchanged.
     */
    private String shape;

    public MediaVideo() {
    }

    /**
     * Leaves sharp, size, duration and shape null, to be filled through their setters. thumbnail
     * is the fourth argument, after url and before deviceId, so positional calls must follow that
     * order.
     */
    public MediaVideo(Long id, int videoId, String url, String thumbnail, int deviceId, String address, String title, String addTimeDate, String share_url) {
        this.id = id;
        this.videoId = videoId;
        this.url = url;
        this.thumbnail = thumbnail;
        this.deviceId = deviceId;
        this.address = address;
        this.title = title;
        this.addTimeDate = addTimeDate;
        this.share_url = share_url;
    }

    /**
     * Returns true for the same instance before any field check, so an object with a null id or
     * url still equals itself.
     */
    @Override
    public boolean equals(@NonNull Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof MediaVideo)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        MediaVideo user = (MediaVideo) obj;
        // If either side lacks id or url, distinct objects are never equal, and fields other than
        // id and url are not compared.
        if (id != null && user.id != null && url != null && user.url != null) {
            if ((id.equals(user.id) && url.equals(user.url))) {
                return true;
            }
        }
        return false;
    }

    public String getAddTimeDate() {
        return addTimeDate;
    }

    public String getAddress() {
        return address;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDuration() {
        return duration;
    }

    public Long getId() {
        return id;
    }

    public String getShape() {
        return shape;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getSharp() {
        return sharp;
    }

    public String getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getVideoId() {
        return videoId;
    }

    /**
     * Equal objects have the same non-null id and url, so they hash alike. For example, id 2 and
     * url "b" give 2 + 98 = 100; int overflow in the sum only wraps the value and does not break
     * this agreement.
     */
    @Override
    public int hashCode() {
        if (id != null && url != null) {
            return id.hashCode() + url.hashCode();
        }
        // Identity hash when id or url is null, matching equals, which then accepts only the same
        // instance.
        return super.hashCode();
    }

    public void setAddTimeDate(String addTimeDate) {
        this.addTimeDate = addTimeDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSharp(String sharp) {
        this.sharp = sharp;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
