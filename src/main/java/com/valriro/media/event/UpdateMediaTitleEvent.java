/*
 * Carries a new title for the media item with the given id.
 */
package com.valriro.media.event;

public class UpdateMediaTitleEvent {
    public int mediaId;
    public String title;

    public UpdateMediaTitleEvent(int mediaId, String title) {
        this.mediaId = mediaId;
        this.title = title;
    }
}
