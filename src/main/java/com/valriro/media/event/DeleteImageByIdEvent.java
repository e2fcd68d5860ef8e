/*
 * Carries the outcome of deleting a local image. LocalImageListFragment always toasts the message,
 * and on success removes the row whose database id matches.
 */
package com.valriro.media.event;

import com.valriro.business.model.MediaImage;

public class DeleteImageByIdEvent {
    public MediaImage image;
    public boolean success;
    public String message;

    public DeleteImageByIdEvent(MediaImage image, boolean success, String message) {
        this.image = image;
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }
}
