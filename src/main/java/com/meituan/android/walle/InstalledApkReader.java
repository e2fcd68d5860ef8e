/*
 * Finds the installed apk through the application's sourceDir and hands that file to
 * ChannelReader, either for the whole key-value map (get, getChannelInfoMap) or for a ChannelInfo
 * (getChannel, getChannelInfo). getApkPath returns null instead of throwing, and an empty path
 * stops before ChannelReader is ever called.
 */
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;

/**
 * Static helpers reading the installed apk at the application's sourceDir; not instantiable.
 */
public final class InstalledApkReader {

    private InstalledApkReader() {
    }

    /**
     * Read value from apk payload by key.
     */
    @Nullable
    public static String get(@NonNull final Context context, @NonNull String key) {
        // Nothing is cached in this class, so each call goes back through getApkPath and
        // ChannelReader.
        Map<String, String> map = getChannelInfoMap(context);
        // Null here and a missing key both give null, so callers cannot tell them apart.
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    /**
     * Get the source directory of an apk.
     *
     * @return The source directory of this package or null if can't get it.
     */
    @Nullable
    private static String getApkPath(@NonNull Context context) {
        String sourceDir = null;
        // Any failure while reading the application info, not just a null result, ends in null, so
        // callers need no exception handling.
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return null;
            }
            // sourceDir is the path of the installed base apk file.
            sourceDir = appInfo.sourceDir;
        } catch (Throwable ignored) {
        }
        // Null when the info was missing, its sourceDir was unset, or reading it threw.
        return sourceDir;
    }

    @Nullable
    public static String getChannel(@NonNull final Context context) {
        // Null is passed as the default, so a missing channel yields null rather than a fallback
        // value.
        return getChannel(context, null);
    }

    @Nullable
    public static String getChannel(@NonNull final Context context, @NonNull String defaultValue) {
        ChannelInfo channelInfo = getChannelInfo(context);
        // The default is used only when no ChannelInfo could be read at all.
        if (channelInfo == null) {
            return defaultValue;
        }
        // A ChannelInfo whose channel is null gives null here, not defaultValue.
        return channelInfo.getChannel();
    }

    @Nullable
    public static ChannelInfo getChannelInfo(@NonNull final Context context) {
        String path = getApkPath(context);
        // A null or empty source directory returns null before any File is built from it.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File sourceFile = new File(path);
        return ChannelReader.get(sourceFile);
    }

    @Nullable
    public static Map<String, String> getChannelInfoMap(@NonNull final Context context) {
        String path = getApkPath(context);
        // Same guard as in getChannelInfo; only the ChannelReader call differs.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File sourceFile = new File(path);
        return ChannelReader.getMap(sourceFile);
    }

}
