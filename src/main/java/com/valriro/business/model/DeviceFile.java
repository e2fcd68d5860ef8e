/*
 * Holds one entry of the camera's file listing as XmlDeviceFileParser fills it: the camera-side
 * paths of the file and its thumbnail, its time text, a rounded size with its unit, and the
 * attribute flag. Each field is set on its own, and no setter checks its value.
 */
package com.valriro.business.model;

/**
 * One file in the dash-cam's directory listing (Config.cgi dir).
 */
public class DeviceFile {

    private String name;
    private String thumb;
    private String time;
    /**
     * Rounded down to a whole unit, so a 1.5 MB file reads as 1 with unit MB.
     */
    private int size;
    private String unit;
    private String attr;

    /** Path on the camera, starting with '/'. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Thumbnail path on the camera. */
    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** Size as a number of getUnit() units. */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /** "R" marks a read-only (locked) file. */
    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }
}
