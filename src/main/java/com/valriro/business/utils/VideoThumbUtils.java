/*
 * Opens a video path with MediaMetadataRetriever and returns its first frame, releasing the
 * retriever in every case.
 */
package com.valriro.business.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Takes a still frame from a video file for its thumbnail.
 */
public class VideoThumbUtils {

    /** The frame at the start of the video at path, or null when it can't be read. */
    public static Bitmap getVideoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // For time 0 this overload returns the sync frame closest to the start, which is not
            // always the exact first frame.
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            // setDataSource throws IllegalArgumentException, a RuntimeException, for a bad path,
            // so that case ends here as null.
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
