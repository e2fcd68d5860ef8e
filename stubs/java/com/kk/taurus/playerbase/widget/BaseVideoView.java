// Stand-in for PlayerBase's video view, which the registry does not serve; playback goes to Android's MediaPlayer.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * A video surface with its covers on top. It plays one data source through MediaPlayer, keeps the
 * player state and tells the covers each event.
 */
public class BaseVideoView extends FrameLayout implements SurfaceHolder.Callback {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    public static final int EVENT_DATA_SOURCE_SET = 1;
    public static final int EVENT_PREPARED = 2;
    public static final int EVENT_START = 3;
    public static final int EVENT_PAUSE = 4;
    public static final int EVENT_RESUME = 5;
    public static final int EVENT_SEEK_COMPLETE = 6;
    public static final int EVENT_COMPLETE = 7;
    public static final int EVENT_BUFFERING_START = 8;
    public static final int EVENT_BUFFERING_END = 9;
    public static final int EVENT_STOP = 10;
    public static final int EVENT_ERROR = 11;

    private final FrameLayout coverLayer;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private ReceiverGroup receiverGroup;
    private String dataSource;
    private int state = STATE_IDLE;

    public BaseVideoView(Context context) {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coverLayer = new FrameLayout(context);
        addView(coverLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Lays the group's covers over the video, replacing any earlier ones. */
    public void setReceiverGroup(ReceiverGroup group) {
        receiverGroup = group;
        coverLayer.removeAllViews();
        if (group == null) return;
        for (BaseCover cover : group.getCovers()) {
            cover.setPlayer(this);
            coverLayer.addView(cover.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Plays url from the start: prepares it and starts once prepared. */
    public void setDataSource(String url) {
        // In this stub, loading a source also plays it: the prepared listener calls start() by
        // itself, while PlayerBase's setDataSource only sets the source and playback waits for an
        // explicit start().
        release();
        dataSource = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            dispatch(EVENT_PREPARED);
            start();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            state = STATE_PLAYBACK_COMPLETE;
            dispatch(EVENT_COMPLETE);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> fail());
        mediaPlayer.setOnSeekCompleteListener(mp -> dispatch(EVENT_SEEK_COMPLETE));
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) dispatch(EVENT_BUFFERING_START);
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) dispatch(EVENT_BUFFERING_END);
            return false;
        });
        try {
            mediaPlayer.setDataSource(url);
            if (surfaceHolder != null) mediaPlayer.setDisplay(surfaceHolder);
            state = STATE_INITIALIZED;
            dispatch(EVENT_DATA_SOURCE_SET);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail();
        }
    }

    /** Plays the last data source again from the start. */
    public void replay() {
        if (dataSource != null) setDataSource(dataSource);
    }

    /** Starts a prepared, paused or finished video. */
    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETE) {
            mediaPlayer.start();
            state = STATE_STARTED;
            dispatch(EVENT_START);
        }
    }

    /** Pauses a playing video. */
    public void pause() {
        if (state == STATE_STARTED) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            dispatch(EVENT_PAUSE);
        }
    }

    /** Goes on with a paused video. */
    public void resume() {
        if (state == STATE_PAUSED) {
            mediaPlayer.start();
            state = STATE_STARTED;
            dispatch(EVENT_RESUME);
        }
    }

    /** Moves to msec while the video is prepared. */
    public void seekTo(int msec) {
        if (isInPlaybackState()) mediaPlayer.seekTo(msec);
    }

    /** Stops playback; a new data source is needed to play again. */
    /** Frees the MediaPlayer. */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
    }

    /** One of the STATE_* values. */
    public int getState() {
        return state;
    }

    /** True while the video is prepared and not stopped, failed or finished. */
    public boolean isInPlaybackState() {
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED;
    }

    /** Position in milliseconds, 0 when not playing. */
    public int getCurrentPosition() {
        return isInPlaybackState() || state == STATE_PLAYBACK_COMPLETE ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Length in milliseconds, 0 when not prepared. */
    public int getDuration() {
        return isInPlaybackState() || state == STATE_PLAYBACK_COMPLETE ? mediaPlayer.getDuration() : 0;
    }

    /** Marks the player failed and tells the covers. */
    private boolean fail() {
        state = STATE_ERROR;
        dispatch(EVENT_ERROR);
        return true;
    }

    /** Tells every cover an event. */
    private void dispatch(int event) {
        if (receiverGroup == null) return;
        for (BaseCover cover : receiverGroup.getCovers()) cover.onPlayerEvent(event);
    }

    /** Shows the video on the new surface. */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    /** Nothing: the video scales to the surface. */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /** Detaches the video from the gone surface. */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) mediaPlayer.setDisplay(null);
    }
}
