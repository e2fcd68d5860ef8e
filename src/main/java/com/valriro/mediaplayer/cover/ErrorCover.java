/*
 * Covers the video with an error layout from the first failure until the user taps it or a new
 * source is set. A tap hides the layout and asks the attached player to replay.
 */
package com.valriro.mediaplayer.cover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.valriro.mediaplayer.R;

/**
 * The playback error message; tapping it plays the video again.
 */
public class ErrorCover extends BaseCover {

    public ErrorCover(Context context) {
        super(context);
        // Starts hidden, so nothing shows before the player has failed.
        getView().setVisibility(View.GONE);
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                // With no player attached, the tap only hides the cover.
                if (getPlayer() != null) getPlayer().replay();
            }
        });
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.cover_error, null);
    }

    /** Shows on an error, hides when a source is set again. */
    @Override
    public void onPlayerEvent(int eventCode) {
        if (eventCode == BaseVideoView.EVENT_ERROR) {
            getView().setVisibility(View.VISIBLE);
        } else if (eventCode == BaseVideoView.EVENT_DATA_SOURCE_SET) {
            getView().setVisibility(View.GONE);
        }
    }
}
