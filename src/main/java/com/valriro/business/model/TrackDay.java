package com.valriro.business.model;

/**
 * A day of the month that has trips.
 */
public class TrackDay {

    /** Day of the month, 1-based. */
    public int day;
}
