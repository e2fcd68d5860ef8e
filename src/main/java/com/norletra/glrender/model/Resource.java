/*
 * Parcelable model of a media item, built either from a local File or field by field through
 * setters. The File constructors fill in the name, absolute path and storage type 1. The
 * one-argument constructor also derives the extension, the date group key, the folder and the type
 * from the file. writeToParcel and the Parcel constructor must read and write the same fields in
 * the same order, so a change to one needs the same change to the other. Equality depends only on
 * the name.
 */
package com.norletra.glrender.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Resource implements Parcelable {

    /**
     * Formats a date as year-month-day followed by a trailing space; the File constructor uses the
     * result as the default group key.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd ");

    /**
     * Starts empty, so an instance built with the no-arg constructor still has a non-null name for
     * equals until setName is called with null.
     */
    private String name = "";
    private String extension;

    private int resourceType;
    private int storageType;
    private int numberOfGroupItems;
    private String label, time;
    private Date creationTime;
    private long order;
    private String dir;
    private String groupKey;
    private String uriPath;

    private String videoUrl;
    private boolean selected;

    private boolean downloaded;
    private int downloadProgress;

    public String shareUploadFieldId;

    private String serialNumber;
    private String resolution;
    // local file resource constructor
    public Resource(File file) {
        name = file.getName();
        uriPath = file.getAbsolutePath();
        // Storage type 1 is what both File constructors assign to resources built from a file.
        storageType = 1;
        // Requiring dotIndex > 0 means a name that starts with a dot, such as ".nomedia", gets no
        // extension; for "clip.mp4" dotIndex is 4 and the extension is "mp4".
        int dotIndex = name.lastIndexOf('.');
        if (dotIndex > 0)
            extension = name.substring(dotIndex + 1);
        // groupKey is always null in a freshly built object, so this branch always runs and keys
        // the resource by the file's last-modified day.
        if(getGroupKey()==null)
            setGroupKey(Resource.dateFormat.format(new Date(file.lastModified())));
        // The comparison is case-sensitive, so "CLIP.MP4" matches neither branch and keeps
        // resourceType 0 with a null dir; mp4 files get type 2 and also store their path as the
        // video URL.
        if("mp4".equals(getExtension())){
            setDir("video");
            setVideoUrl(file.getAbsolutePath());
            setResourceType(2);
        }
        if("jpg".equals(getExtension())){
            setDir("picture");
            setResourceType(4);
        }
    }

    /**
     * Takes the type from the caller and derives no extension, group key, dir or video URL, so
     * those stay null unless set later.
     */
    public Resource(File file, int resourceType) {
        name = file.getName();
        storageType = 1;
        uriPath = file.getAbsolutePath();
        setResourceType(resourceType);
    }

    public Resource() {

    }

    public void setNumberOfGroupItems(int numberOfGroupItems) {
        this.numberOfGroupItems = numberOfGroupItems;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public void setResolution(String resolution) { this.resolution=resolution; }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public String getDir() {
        return dir;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Compares names only, so two files with the same name in different folders, or with different
     * types or flags, count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Resource))
            return false;

        return getName().equals(((Resource) obj).getName());
    }

    public String getGroupKey() {
        return groupKey;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfGroupItems() {
        return numberOfGroupItems;
    }

    public long getOrder() {
        return order;
    }

    public String getResolution() { return resolution; }

    public int getResourceType() {
        return resourceType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getStorageType() {
        return storageType;
    }

    public String getLabel() {
        return label;
    }

    public String getTime() {
        return time;
    }

    public String getUriPath() {
        return uriPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * Leaves label out of the string; every other field is included.
     */
    @Override
    public String toString() {
        return "Resource{" +
                "name='" + name + '\'' +
                ", extension='" + extension + '\'' +
                ", resourceType=" + resourceType +
                ", storageType=" + storageType +
                ", numberOfGroupItems=" + numberOfGroupItems +
                ", time='" + time + '\'' +
                ", creationTime=" + creationTime +
                ", order=" + order +
                ", dir='" + dir + '\'' +
                ", groupKey='" + groupKey + '\'' +
                ", uriPath='" + uriPath + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", selected=" + selected +
                ", downloaded=" + downloaded +
                ", downloadProgress=" + downloadProgress +
                ", shareUploadFieldId='" + shareUploadFieldId + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", resolution='" + resolution + '\'' +
                '}';
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public static String getTypeName() {
        return "Resource";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one-for-one;
     * label, time and shareUploadFieldId are not written, so they come back null after a round
     * trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.extension);
        dest.writeInt(this.resourceType);
        dest.writeInt(this.storageType);
        dest.writeInt(this.numberOfGroupItems);
        // A null creationTime is written as -1 and read back as null, so a Date whose epoch
        // milliseconds are exactly -1 would also come back as null.
        dest.writeLong(this.creationTime != null ? this.creationTime.getTime() : -1);
        dest.writeLong(this.order);
        dest.writeString(this.dir);
        dest.writeString(this.groupKey);
        dest.writeString(this.uriPath);
        dest.writeString(this.videoUrl);
        // Booleans are stored as one byte each, 1 for true and 0 for false, and decoded as "not
        // zero".
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.downloaded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.downloadProgress);
        dest.writeString(this.serialNumber);
        dest.writeString(this.resolution);
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any change to the order or
     * to the set of fields has to be made in both places.
     */
    protected Resource(Parcel in) {
        this.name = in.readString();
        this.extension = in.readString();
        this.resourceType = in.readInt();
        this.storageType = in.readInt();
        this.numberOfGroupItems = in.readInt();
        long tmpCreationTime = in.readLong();
        this.creationTime = tmpCreationTime == -1 ? null : new Date(tmpCreationTime);
        this.order = in.readLong();
        this.dir = in.readString();
        this.groupKey = in.readString();
        this.uriPath = in.readString();
        this.videoUrl = in.readString();
        this.selected = in.readByte() != 0;
        this.downloaded = in.readByte() != 0;
        this.downloadProgress = in.readInt();
        this.serialNumber = in.readString();
        this.resolution=in.readString();
    }

    /**
     * The Android Parcelable mechanism needs this static CREATOR field to rebuild Resource objects
     * and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Resource> CREATOR = new Parcelable.Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel source) {
            return new Resource(source);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };
}
