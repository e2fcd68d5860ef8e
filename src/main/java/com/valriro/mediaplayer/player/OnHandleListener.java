package com.valriro.mediaplayer.player;

/**
 * What the player's controls ask of the screen that shows it.
 */
public interface OnHandleListener {

    /** The rotate control was tapped. */
    void onToggleOrientation();

    /** The back control was tapped. */
    void onBackRequested();
}
