/*
 * Carries the outcome of deleting an image. ImageListFragment always toasts the message, and on
 * success removes the row with the same imageId.
 */
package com.valriro.media.event;

import com.valriro.business.model.MediaImage;

public class DeleteImageEvent {
    public MediaImage image;
    public boolean success;
    public String message;

    public DeleteImageEvent(MediaImage image, boolean success, String message) {
        this.image = image;
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }
}
