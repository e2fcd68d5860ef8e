/*
 * Holds the summary of one recorded trip: timing, distance, speed figures, counts of harsh driving
 * events, a score, start and end addresses, a serial string and a list of TrackPoint samples.
 * Fields are public and are also exposed through getters and setters that only read or assign
 * them, with no checks or conversion. Several figures are kept twice, once as a number and once as
 * display text, and nothing here keeps the two in step.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class Track implements Serializable {
    /**
     * Dates and times are kept as strings and are never parsed here.
     */
    public String date;
    /**
     * Numeric drive time; drive_time_text is a separate field, so a caller changing one must set
     * the other to keep them matching.
     */
    public float drive_time;
    public String drive_time_text;
    public String average_speed_text;
    public String start_time;
    public String end_time;
    /**
     * Same pairing as drive time: distance and distance_text are set independently of each other.
     */
    public float distance;
    public String distance_text;
    /**
     * Speeds are floats with text twins average_speed_text and max_speed_text; this class fixes no
     * unit for them.
     */
    public float average_speed;
    public float max_speed;
    public String max_speed_text;
    /**
     * Event counters and the score default to 0 until assigned.
     */
    public int rapid_accelerate_num;
    public int sharp_turn_num;
    public int rapid_decelerate_num;
    public int score;
    public String start_address;
    public String end_address;
    public String track_sn;
    /**
     * Null until set; setPointList stores the given list and getPointList hands back that same
     * reference, so no copy is made.
     */
    public List<TrackPoint> pointList;

    public String getDate() {
        return date;
    }

    public float getDrive_time() {
        return drive_time;
    }

    public String getDrive_time_text() {
        return drive_time_text;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public float getDistance() {
        return distance;
    }

    public String getDistance_text() {
        return distance_text;
    }

    public float getAverage_speed() {
        return average_speed;
    }

    public float getMax_speed() {
        return max_speed;
    }

    public int getRapid_accelerate_num() {
        return rapid_accelerate_num;
    }

    public int getSharp_turn_num() {
        return sharp_turn_num;
    }

    public int getRapid_decelerate_num() {
        return rapid_decelerate_num;
    }

    public int getScore() {
        return score;
    }

    public String getStart_address() {
        return start_address;
    }

    public String getEnd_address() {
        return end_address;
    }

    public String getTrack_sn() {
        return track_sn;
    }

    public String getMax_speed_text() {
        return max_speed_text;
    }

    public String getAverage_speed_text() {
        return average_speed_text;
    }

    public List<TrackPoint> getPointList() {
        return pointList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDrive_time(float drive_time) {
        this.drive_time = drive_time;
    }

    public void setDrive_time_text(String drive_time_text) {
        this.drive_time_text = drive_time_text;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDistance_text(String distance_text) {
        this.distance_text = distance_text;
    }

    public void setAverage_speed(float average_speed) {
        this.average_speed = average_speed;
    }

    public void setMax_speed(float max_speed) {
        this.max_speed = max_speed;
    }

    public void setRapid_accelerate_num(int rapid_accelerate_num) {
        this.rapid_accelerate_num = rapid_accelerate_num;
    }

    public void setSharp_turn_num(int sharp_turn_num) {
        this.sharp_turn_num = sharp_turn_num;
    }

    public void setRapid_decelerate_num(int rapid_decelerate_num) {
        this.rapid_decelerate_num = rapid_decelerate_num;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public void setPointList(List<TrackPoint> pointList) {
        this.pointList = pointList;
    }

    public void setMax_speed_text(String max_speed_text) {
        this.max_speed_text = max_speed_text;
    }

    public void setAverage_speed_text(String average_speed_text) {
        this.average_speed_text = average_speed_text;
    }

    public void setTrack_sn(String track_sn) {
        this.track_sn = track_sn;
    }
}
