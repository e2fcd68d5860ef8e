/*
 * Backend contract ImageLoader forwards to: loading requests, clearing caches, trimming memory,
 * pausing and resuming.
 */
package com.valriro.library.image.glide;

import com.valriro.library.image.ImageRequest;

public interface ImageEngine {

    void load(ImageRequest request);

    void trimMemory(int level);

    void clearAll();

    void clearMemory();

    void clearDiskCache();

    void pause();

    void resume();
}
