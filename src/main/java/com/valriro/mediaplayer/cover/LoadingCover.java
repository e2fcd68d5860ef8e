/*
 * Shows a loading layout from the moment a source is set until playback is prepared or starts. It
 * comes back whenever buffering starts and hides once buffering ends or playback stops or fails.
 */
package com.valriro.mediaplayer.cover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.valriro.mediaplayer.R;

/**
 * A spinner over the video while it loads or buffers.
 */
public class LoadingCover extends BaseCover {

    public LoadingCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.cover_loading, null);
    }

    /** Shows while a source is set or buffering; hides once playing, stopped or failed. */
    @Override
    public void onPlayerEvent(int eventCode) {
        switch (eventCode) {
            case BaseVideoView.EVENT_DATA_SOURCE_SET:
            case BaseVideoView.EVENT_BUFFERING_START:
                getView().setVisibility(View.VISIBLE);
                break;
            case BaseVideoView.EVENT_PREPARED:
            case BaseVideoView.EVENT_START:
            case BaseVideoView.EVENT_BUFFERING_END:
            case BaseVideoView.EVENT_STOP:
            case BaseVideoView.EVENT_ERROR:
                getView().setVisibility(View.GONE);
                break;
            // Every other event leaves the visibility unchanged, so after a source is set the
            // spinner stays up until one of the hiding events arrives.
            default:
                break;
        }
    }
}
