/*
 * Plain carrier of one delete result, with public fields and an isSuccess accessor that reads
 * success.
 */
package com.valriro.media.event;

import com.valriro.business.model.LocalVideo;

/**
 * Result of deleting a recording from the local database; LocalVideoListFragment toasts the message
 * and, on success, drops the row with the same id.
 */
public class DeleteLocalVideoEvent {
    public LocalVideo video;
    public boolean success;
    public String message;

    /** Carries the deleted recording, whether the delete went through, and the text to show. */
    public DeleteLocalVideoEvent(LocalVideo video, boolean success, String message) {
        this.video = video;
        this.success = success;
        this.message = message;
    }

    /** True when the recording was deleted. */
    public boolean isSuccess() {
        return success;
    }
}
