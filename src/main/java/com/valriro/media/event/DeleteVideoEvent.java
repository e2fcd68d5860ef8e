/*
 * Carries the outcome of deleting a video. VideoListFragment always toasts the message, and on
 * success removes the row with the same videoId.
 */
package com.valriro.media.event;

import com.valriro.business.model.MediaVideo;

public class DeleteVideoEvent {
    public MediaVideo video;
    public boolean success;
    public String message;

    public DeleteVideoEvent(MediaVideo video, boolean success, String message) {
        this.video = video;
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }
}
