/*
 * Holds a device's last reported position: coordinates and time as strings, plus a short and a
 * detailed address. There are only getters, so nothing in this code changes a value once it is
 * set.
 */
package com.valriro.business.model;

/**
 * The last known position of a device (track/lastPosition).
 */
public class LastLocation {

    private String latitude;
    private String longitude;
    private String addresss;
    private String detail_addresss;
    /**
     * Time of the fix as text; no format is checked here.
     */
    private String time;

    /** Latitude as a decimal string. */
    public String getLatitude() {
        return latitude;
    }

    /** Longitude as a decimal string. */
    public String getLongitude() {
        return longitude;
    }

    public String getAddresss() {
        return addresss;
    }

    public String getDetail_addresss() {
        return detail_addresss;
    }

    public String getTime() {
        return time;
    }
}
