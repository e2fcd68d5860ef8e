/*
 * Sums and deletes files under three roots: the internal cache dir, the external cache dir and an
 * optional extra directory. Both public methods walk the same roots through recursive helpers;
 * getTotalCacheSize formats the byte total with formatSize, and clearCache empties the roots
 * without removing them, so later writes into them still work.
 */
package com.valriro.business.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Measures and clears the app's caches: its cache dirs and the media storage dir.
 */
public class CacheUtils {

    /** Total size of the internal and external cache dirs plus extraDir, formatted for display. */
    public static String getTotalCacheSize(Context context, String extraDir) {
        // getExternalCacheDir can return null when shared storage is unavailable; sizeOf counts
        // that as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (extraDir != null) {
            size += sizeOf(new File(extraDir));
        }
        return formatSize(size);
    }

    /** Deletes the contents of the cache dirs and of extraDir, keeping the dirs themselves. */
    public static void clearCache(Context context, String extraDir) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        if (extraDir != null) {
            deleteContents(new File(extraDir));
        }
    }

    /** Formats a byte count as B, KB, MB or GB with two decimals above bytes. */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // Stops at GB, so 3 TB reads as 3072.00GB; e.g. 1536 gives 1.50KB and 5242880 gives
        // 5.00MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /** Size of a file or, recursively, of a directory's files; 0 for null or missing. */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Deletes everything under dir recursively. */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first because File.delete fails on a directory that still has entries.
            deleteContents(child);
            child.delete();
        }
    }
}
