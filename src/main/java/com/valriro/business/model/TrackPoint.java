package com.valriro.business.model;

/**
 * One point of a trip.
 */
public class TrackPoint {

    public double latitude;
    public double longitude;
    /** Speed in km/h. */
    public float speed;
    /** Time in epoch milliseconds. */
    public long time;
    /** Heading in degrees. */
    public float direction;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    public float getDirection() {
        return direction;
    }
}
