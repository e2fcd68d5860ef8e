/*
 * Static file helpers: whether shared storage is writable, writing a bitmap as JPEG, and a file's
 * size with 0 for anything that is not a regular file.
 */
package com.valriro.library.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtil {

    private FileUtil() {
    }

    /** True when shared storage is mounted for writing. */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Writes the bitmap to the file as a JPEG. */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        // FileOutputStream creates or truncates the file; try-with-resources closes the stream
        // even if compress throws.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The file's size in bytes, or 0 when it doesn't exist. */
    public static long getFileSize(String path) {
        File file = path == null ? null : new File(path);
        // Directories and missing paths both fail isFile, so they report 0, as a null path does.
        return file != null && file.isFile() ? file.length() : 0;
    }
}
