// Stand-in for PlayerBase's cover base class, which the registry does not serve.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.view.View;

import com.kk.taurus.playerbase.widget.BaseVideoView;

/**
 * A view laid over the video that hears the player's events and may ask it to pause, resume,
 * seek or replay.
 */
public abstract class BaseCover {

    private final View view;
    private BaseVideoView player;

    /** Builds the cover's view at once. */
    public BaseCover(Context context) {
        this.view = onCreateCoverView(context);
    }

    /** Makes the cover's view. */
    protected abstract View onCreateCoverView(Context context);

    /** Told each player event (BaseVideoView.EVENT_*). */
    public abstract void onPlayerEvent(int eventCode);

    /** Told each shared value set on its group; nothing by default. */
    public void onGroupValueChanged(String key, Object value) {
    }

    /** The cover's view. */
    public View getView() {
        return view;
    }

    /** Joins the cover to the player it covers. */
    public void setPlayer(BaseVideoView player) {
        this.player = player;
    }

    /** The player covered, or null before it is attached. */
    protected BaseVideoView getPlayer() {
        return player;
    }
}
