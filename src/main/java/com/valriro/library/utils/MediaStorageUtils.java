/*
 * Builds the app's folder paths on shared storage, creating each folder when asked, makes file
 * names from the current time, and tells the media scanner about finished files. Every folder
 * getter goes through dir, which resolves under getStoragePath and calls mkdirs, so asking for any
 * sub-folder also creates the root.
 */
package com.valriro.library.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the app keeps its media on shared storage (CarGuard/image, video, zip, media) and how new
 * files there are named and shown to the gallery.
 */
public class MediaStorageUtils {

    private static final String ROOT_DIR = "CarGuard";

    private MediaStorageUtils() {
    }

    /** The app's root folder on shared storage. */
    public static String getStoragePath() {
        // Only builds the path; nothing is created here, unlike the dir-based getters.
        return new File(Environment.getExternalStorageDirectory(), ROOT_DIR).getAbsolutePath();
    }

    /** The app's root folder, created if missing. */
    public static String getStorageDir() {
        // An empty name resolves to the root folder itself, so this returns the root with the
        // folder created.
        return dir("");
    }

    /** Folder of saved pictures. */
    public static String getImageDir() {
        return dir("image");
    }

    /** Folder of saved videos. */
    public static String getVideoDir() {
        return dir("video");
    }

    /** Folder of downloaded archives. */
    public static String getZipDir() {
        return dir("zip");
    }

    /** Folder of camera shots and crops. */
    public static String getMediaDir() {
        return dir("media");
    }

    /** A new, time-stamped picture name. */
    public static String createImageFileName() {
        return "IMG_" + stamp() + ".jpg";
    }

    /** A new, time-stamped camera photo name. */
    public static String newPhotoFileName() {
        return createImageFileName();
    }

    /** A new, time-stamped video name. */
    public static String createVideoFileName() {
        return "VID_" + stamp() + ".mp4";
    }

    /** A new video name (same form as createVideoFileName). */
    public static String getVideoFileName() {
        return createVideoFileName();
    }

    /** A new, time-stamped archive name. */
    public static String createZipFileName() {
        return "ZIP_" + stamp() + ".zip";
    }

    /** Creates an empty picture file in the app's cache. */
    public static File createImageFile(Context context) throws IOException {
        File file = new File(context.getCacheDir(), createImageFileName());
        // createNewFile returns false for an existing file and the same File is still returned; it
        // lives in the private cache, not in the shared folders.
        file.createNewFile();
        return file;
    }

    /** Tells the gallery about a new picture. */
    public static void refreshImage(Context context, File file) {
        refreshFile(context, file);
    }

    /** Tells the gallery about a new video. */
    public static void refreshVideo(Context context, File file) {
        refreshFile(context, file);
    }

    /** Tells the media scanner about a new file. */
    public static void refreshFile(Context context, File file) {
        // Asks the media scanner to index this one file, through its file Uri, so it shows in the
        // gallery.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /** Deletes the file at the path; true when it is gone. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A path that is already missing counts as deleted and returns true.
        return !file.exists() || file.delete();
    }

    private static String dir(String name) {
        File dir = new File(getStoragePath(), name);
        // The mkdirs result is not checked, so the path comes back whether the folder was made,
        // already existed or could not be created.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static String stamp() {
        // The pattern is an 8-digit date, a 6-digit time and 3-digit milliseconds; Locale.US keeps
        // the digits ASCII, and two names made in the same millisecond are identical.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
