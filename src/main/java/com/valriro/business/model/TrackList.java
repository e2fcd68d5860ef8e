package com.valriro.business.model;

import java.util.List;

/**
 * track/getTrackList result: the trips of a day, without their points.
 */
public class TrackList {

    /** The day's trips. */
    public List<Track> trackList;
}
