/*
 * Shrinks pictures before upload: it decodes each file at a power-of-two sample so that its
 * longest side is at most MAX_SIDE, then writes a new JPEG into the app cache. compressAll does
 * this on the calling thread. compress does it on a ThreadPool thread and posts the resulting path
 * back through a main-looper Handler. Both share compressFile, which falls back to the original
 * file when decoding or saving fails.
 */
package com.valriro.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.valriro.library.utils.FileUtil;
import com.valriro.library.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks pictures for upload: at most MAX_SIDE pixels a side, saved as JPEG in the cache.
 */
public class ImageCompressor {

    /** The longest side a compressed picture keeps. */
    private static final int MAX_SIDE = 1280;

    /** Receives the path of the compressed picture. */
    public interface CompressCallback {
        /** Called on the main thread with the compressed (or, on failure, the original) path. */
        void onResult(String path);
    }

    private ImageCompressor() {
    }

    /** Compresses each picture on the calling thread; a picture that fails stays as it is. */
    public static List<File> compressAll(Context context, List<String> paths) {
        // Results keep the order of paths, one File per input, so callers can pair them by index.
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(compressFile(context, path));
        }
        return files;
    }

    /** Compresses one picture on a pool thread and reports it on the main thread. */
    public static void compress(final Context context, final String path, final CompressCallback callback) {
        // Bound to the main looper, so the callback runs on the main thread whichever thread calls
        // compress.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPool.execute2(new Runnable() {
            @Override
            public void run() {
                // compressFile never returns null; on failure this is the original path.
                final String result = compressFile(context, path).getAbsolutePath();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    private static File compressFile(Context context, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the picture's width and height, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample until the longest side fits, e.g. 4000x3000 gives 4000 > 1280, then
        // 2000 > 1280, then 1000 ≤ 1280, so inSampleSize 4 and about 1000x750. When the bounds
        // can't be read the loop doesn't run.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that can't be decoded is returned untouched.
        if (bitmap == null) {
            return new File(path);
        }
        // nanoTime keeps each output name distinct, so earlier results in the cache aren't
        // overwritten.
        File out = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
        try {
            FileUtil.saveBitmap(bitmap, out);
            return out;
        } catch (IOException e) {
            LogUtils.error("compress failed: " + e.getMessage());
            return new File(path);
        } finally {
            // Frees the pixels whether saving succeeded or not; the File already holds the result.
            bitmap.recycle();
        }
    }
}
