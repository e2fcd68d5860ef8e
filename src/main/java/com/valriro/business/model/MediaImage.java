/*
 * Serializable record for an image, with id, url, device and text fields. Its identity for equals
 * and hashCode rests only on id and url. Two instances are equal when both have non-null id and
 * url and these match, whatever their title, address or other fields, so a HashSet or list
 * contains treats them as one image.
 */
package com.valriro.business.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class MediaImage implements Serializable {

    private static final long serialVersionUID = 12L;

    public Long id;
    public int imageId;
    public String url;
    public int deviceId;
    public String address;
    public String title;
    public String addTimeDate;
    public String share_url;

    public MediaImage() {
    }

    public MediaImage(Long id, int imageId, String url, int deviceId, String address, String title, String addTimeDate, String share_url) {
        this.id = id;
        this.imageId = imageId;
        this.url = url;
        this.deviceId = deviceId;
        this.address = address;
        this.title = title;
        this.addTimeDate = addTimeDate;
        this.share_url = share_url;
    }

    /**
     * The same instance is equal even with a null id or url, because the identity check comes
     * before the null checks on those fields.
     */
    @Override
    public boolean equals(@NonNull Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof MediaImage)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        MediaImage user = (MediaImage) obj;
        // Distinct objects with a null id or url on either side are never equal, even if all their
        // other fields match.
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

    public Long getId() {
        return id;
    }

    public int getImageId() {
        return imageId;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Kept in line with equals: equal objects always have non-null id and url, so they reach the
     * same sum here. For example, id 5 and url "a" give 5 + 97 = 102.
     */
    @Override
    public int hashCode() {
        if (id != null && url != null) {
            return id.hashCode() + url.hashCode();
        }
        // Falls back to identity hashing when id or url is null. This matches equals, since such
        // an object is then only equal to itself.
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
