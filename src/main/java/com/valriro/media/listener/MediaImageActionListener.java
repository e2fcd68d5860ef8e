package com.valriro.media.listener;

import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.model.MediaImage;

/**
 * Receives the action a user picked in an image row's action sheet.
 */
public interface MediaImageActionListener {

    /** Called with the chosen action and the image of the row. */
    void onImageAction(MediaActionDialog.Type action, MediaImage image);
}
