/*
 * Classifies a name or url by the text after its last dot, ignoring case and any query string,
 * against fixed lists for video, image and zip.
 */
package com.valriro.business.utils;

import java.util.Locale;

/**
 * Tells a file's kind from the extension of its name or url.
 */
public class FileTypeUtils {

    /** True for common video extensions. */
    public static boolean isVideo(String url) {
        return hasExtension(url, "mp4", "mov", "avi", "3gp", "mkv", "ts");
    }

    /** True for common image extensions. */
    public static boolean isImage(String url) {
        return hasExtension(url, "jpg", "jpeg", "png", "gif", "bmp", "webp");
    }

    /** True for zip archives. */
    public static boolean isZip(String url) {
        return hasExtension(url, "zip");
    }

    /** Compares the text after the last dot, ignoring any query string and case. */
    private static boolean hasExtension(String url, String... extensions) {
        if (url == null) {
            return false;
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        for (String e : extensions) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}
