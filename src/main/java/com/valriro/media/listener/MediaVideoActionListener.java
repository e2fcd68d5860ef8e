package com.valriro.media.listener;

import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.model.MediaVideo;

/**
 * Receives the action a user picked in a video row's action sheet.
 */
public interface MediaVideoActionListener {

    /** Called with the chosen action and the video of the row. */
    void onVideoAction(MediaActionDialog.Type action, MediaVideo video);
}
