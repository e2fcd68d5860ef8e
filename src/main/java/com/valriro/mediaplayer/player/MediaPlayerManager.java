/*
 * Holds a single BaseVideoView, its ReceiverGroup of covers and the current screen's
 * OnHandleListener across screens. It forwards play, pause, resume and state calls to the view;
 * each does nothing, or reports idle, while no view exists. A screen calls init first, which tears
 * down the previous screen's view, group and listener. Then it calls setReceiverGroup,
 * setPlayerContainer and setOnHandleListener in any order, because whichever of setPlayer and
 * setReceiverGroup runs second joins the view to the group. Last comes setDataSource, which does
 * nothing until a container has made the view.
 */
package com.valriro.mediaplayer.player;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;

/**
 * The one video player of the app: a video view put into a screen's container, its covers, the
 * values they share and the screen's handle listener. One screen plays at a time.
 */
public class MediaPlayerManager {

    /**
     * Created eagerly when the class loads, so every caller shares this one instance.
     */
    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();

    private BaseVideoView player;
    private ReceiverGroup receiverGroup;
    private OnHandleListener onHandleListener;

    /** The one manager. */
    public static MediaPlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Readies the manager for a new screen, dropping the last screen's player. The decoder plan
     * names the decoder; Android's MediaPlayer serves every plan here.
     */
    public void init(Context context, int decoderPlan) {
        destroy();
    }

    /** Uses player for the next video. */
    public void setPlayer(BaseVideoView player) {
        this.player = player;
        // Carries over a group that was set before this view existed.
        if (receiverGroup != null) player.setReceiverGroup(receiverGroup);
    }

    /** Puts the player (made by PlayerFactory when none is set) into container. */
    public void setPlayerContainer(FrameLayout container) {
        if (player == null) setPlayer(PlayerFactory.getInstance().createPlayer(container.getContext()));
        // A view that still has a parent cannot be added to another one, so it is detached from
        // any earlier container first.
        if (player.getParent() instanceof ViewGroup) ((ViewGroup) player.getParent()).removeView(player);
        container.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The same as setPlayerContainer. */
    public void setContainer(FrameLayout container) {
        setPlayerContainer(container);
    }

    /** Lays the covers of group over the player. */
    public void setReceiverGroup(ReceiverGroup group) {
        receiverGroup = group;
        if (player != null) player.setReceiverGroup(group);
    }

    /** Shares a value with the covers (e.g. "controller_top_enable", "isLandscape"). */
    public void putData(String key, Object value) {
        // Values put before a group is set are dropped, not queued.
        if (receiverGroup != null) receiverGroup.putValue(key, value);
    }

    /** Plays url in the player. */
    public void setDataSource(String url) {
        if (player != null) player.setDataSource(url);
    }

    /** The same as setDataSource. */
    public void play(String url) {
        setDataSource(url);
    }

    /** Asks the activity for the orientation, an ActivityInfo.SCREEN_ORIENTATION_* value. */
    public void setOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    /** Receives the controls' rotate and back requests. */
    public void setOnHandleListener(OnHandleListener listener) {
        onHandleListener = listener;
    }

    /** The screen's handle listener, or null. */
    public OnHandleListener getOnHandleListener() {
        return onHandleListener;
    }

    /** The player's BaseVideoView.STATE_* value (6: playback complete); idle without a player. */
    public int getState() {
        return player == null ? BaseVideoView.STATE_IDLE : player.getState();
    }

    /** True while a video is prepared and not stopped, failed or finished. */
    public boolean isInPlaybackState() {
        return player != null && player.isInPlaybackState();
    }

    /** Pauses the video. */
    public void pause() {
        if (player != null) player.pause();
    }

    /** Goes on with a paused video. */
    public void resume() {
        if (player != null) player.resume();
    }

    /** Frees the player and forgets the screen's covers and listener. */
    public void destroy() {
        if (player != null) {
            player.release();
            // Detached after release, so the old container no longer holds the view.
            if (player.getParent() instanceof ViewGroup) ((ViewGroup) player.getParent()).removeView(player);
        }
        // Cleared even when no view existed, so the next setPlayerContainer makes a fresh view and
        // the old screen's listener is no longer reached.
        player = null;
        receiverGroup = null;
        onHandleListener = null;
    }
}
