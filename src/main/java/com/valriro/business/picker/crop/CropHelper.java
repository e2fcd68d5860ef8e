/*
 * Builds one crop Intent for the camera crop action and launches it for a result. Call order is
 * of, then withOptions, then start: the constructor sets the source, the output uri and the uri
 * grant flags, withOptions adds the square 600-pixel JPEG settings, and start launches it under
 * REQUEST_CROP.
 */
package com.valriro.business.picker.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Crops an image to a square through the system's crop screen; the result arrives in
 * onActivityResult with {@link #REQUEST_CROP}.
 */
public class CropHelper {
    /** Request code the picker waits for. */
    public static final int REQUEST_CROP = 6709;
    private static final int OUTPUT_SIZE = 600;

    /**
     * Every step below adds extras to this same Intent, so calls on one helper accumulate.
     */
    private final Intent intent = new Intent("com.android.camera.action.CROP");

    private CropHelper(Uri source, Uri destination) {
        intent.setDataAndType(source, "image/*");
        intent.putExtra("output", destination);
        // The crop activity reads source and writes destination, so it needs both grants when
        // these are content uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /** Crops source into destination. */
    public static CropHelper of(Uri source, Uri destination) {
        return new CropHelper(source, destination);
    }

    /** Applies the picker's options: a square of OUTPUT_SIZE pixels, written as JPEG. */
    public CropHelper withOptions() {
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("scale", true);
        // False keeps the bitmap out of the result Intent; the image is only written to the output
        // uri.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        return this;
    }

    /** Opens the crop screen; a device without one leaves the picker open. */
    public void start(Activity activity) {
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
