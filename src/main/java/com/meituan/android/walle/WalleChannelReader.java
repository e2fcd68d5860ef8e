/*
 * A thin public entry point: getChannel passes the context straight to
 * InstalledApkReader.getChannel with no default, so callers get null whenever no channel can be
 * read.
 */
package com.meituan.android.walle;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Public entry for the install channel; the reading is done by {@link InstalledApkReader}.
 */
public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /**
     * The channel written into the installed apk, or null when it carries none.
     */
    @Nullable
    public static String getChannel(@NonNull Context context) {
        return InstalledApkReader.getChannel(context);
    }
}
