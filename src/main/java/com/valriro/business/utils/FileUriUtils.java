/*
 * Wraps FileProvider.getUriForFile and puts the content uri, the File and its absolute path
 * together in a FileInfo, so a caller can hand the uri to another app and later read the file by
 * path.
 */
package com.valriro.business.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.valriro.business.utils.file.FileInfo;

import java.io.File;

/**
 * Makes content uris for files that other apps (camera, crop) read or write, through the app's
 * FileProvider ("<package>.fileprovider").
 */
public class FileUriUtils {

    /** Uri, path and file for an existing path. */
    public static FileInfo createFileUri(Context context, String path) {
        return createFileUri(context, new File(path));
    }

    /** Uri, path and file for name inside dir, creating dir when missing. */
    public static FileInfo createFileUriInDir(Context context, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // The result of mkdirs is ignored; getUriForFile throws IllegalArgumentException when
            // the file lies outside the provider's configured roots.
            folder.mkdirs();
        }
        return createFileUri(context, new File(folder, name));
    }

    /** Fills a FileInfo for file with its provider uri. */
    private static FileInfo createFileUri(Context context, File file) {
        FileInfo info = new FileInfo();
        info.file = file;
        info.path = file.getAbsolutePath();
        info.uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        return info;
    }
}
