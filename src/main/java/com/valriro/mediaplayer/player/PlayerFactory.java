/*
 * Hands out fresh BaseVideoView instances through one shared factory.
 */
package com.valriro.mediaplayer.player;

import android.content.Context;

import com.kk.taurus.playerbase.widget.BaseVideoView;

/**
 * Makes the video views that MediaPlayerManager plays in.
 */
public class PlayerFactory {

    private static final PlayerFactory INSTANCE = new PlayerFactory();

    /** The one factory. */
    public static PlayerFactory getInstance() {
        return INSTANCE;
    }

    /** A new video view for the screen of context. */
    public BaseVideoView createPlayer(Context context) {
        // Each call makes a new view bound to the given context; nothing is cached or reused.
        return new BaseVideoView(context);
    }
}
