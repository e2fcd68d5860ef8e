/*
 * Release information returned by the version check, Serializable so that UpdateDownloadService
 * can receive it as an Intent extra. Code across the package reads its public fields directly;
 * version_code decides whether an update is needed and also names the APK file.
 */
package com.valriro.business.update;

import java.io.Serializable;

public class Version implements Serializable {

    public int version_code;
    public String version_name;
    public String content;
    public String downloadurl;
    /**
     * Displayed as given in the update dialog; download progress uses the HTTP content length
     * instead.
     */
    public String packagesize;
    /** MD5 hex of the APK at downloadurl; the update dialog offers to install a download only when it matches. */
    public String md5;
    private int enforce;//2:强制

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getPackagesize() {
        return packagesize;
    }

    public void setPackagesize(String packagesize) {
        this.packagesize = packagesize;
    }

    /**
     * Any enforce value other than 2, including the default 0, counts as an optional update.
     */
    public boolean isForce() {
        return enforce == 2;
    }

    public int getEnforce() {
        return enforce;
    }

    public void setEnforce(int enforce) {
        this.enforce = enforce;
    }
}
