/*
 * Single-method callback interface that is handed a Bitmap when one is available.
 */
package com.norletra.glrender.glrenderview.listener;

import android.graphics.Bitmap;

public interface BitmapListener {
    void onBitmapReady(Bitmap image);
}
