/*
 * Forwards image and video checks to FileTypeUtils, so the picker and the rest of the app decide
 * by the same extension lists; it has no state and can't be instantiated.
 */
package com.valriro.business.picker.util;

import com.valriro.business.utils.FileTypeUtils;

/**
 * Tells picked files apart by kind; the picker's name for FileTypeUtils' checks.
 */
public class MediaTypeChecker {

    private MediaTypeChecker() {
    }

    /** True when the name or path has an image extension. */
    public static boolean isImage(String name) {
        return FileTypeUtils.isImage(name);
    }

    /** True when the name or path has a video extension. */
    public static boolean isVideo(String name) {
        return FileTypeUtils.isVideo(name);
    }
}
