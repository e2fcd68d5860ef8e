/*
 * Declares a static soft-reference slot for a bitmap and a static loader method that takes an
 * Android Context.
 */
package com.norletra.glrender.glrenderview;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public class BitmapHolder {
    private static SoftReference<Bitmap> cachedBitmap;

    public static Bitmap loadBitmap(Context context) {
        Bitmap b = null;
        return b;
    }
}
