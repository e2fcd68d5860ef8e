/*
 * Builds the control overlay for a playerbase video view and keeps it in step with the player:
 * player events switch the play button's selected state and start or stop a one-second progress
 * refresh, a group value shows or hides back, and taps go to the player or to the shared manager's
 * listener. Seeking is applied only when the user lets go of the bar, using the bar's progress as
 * a position in milliseconds.
 */
package com.valriro.mediaplayer.cover;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.valriro.mediaplayer.R;
import com.valriro.mediaplayer.player.MediaPlayerManager;
import com.valriro.mediaplayer.player.OnHandleListener;

import java.util.Locale;

/**
 * The player controls: back (shown when "controller_top_enable" is true), play/pause, progress
 * with seeking, times, and rotate. Back and rotate go to the manager's OnHandleListener.
 */
public class ControllerCover extends BaseCover implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Main-looper handler, so the progress refresh updates views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View contentView;
    private View backView;
    private View playStateView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;

    /** Refreshes the times and progress every second while playing. */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself, so it ticks until onPlayerEvent removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        // Inflating with the frame as parent but not attached gives the content FrameLayout
        // params, which setMargins casts to.
        contentView = LayoutInflater.from(context).inflate(R.layout.cover_controller, frame, false);
        frame.addView(contentView);
        backView = contentView.findViewById(R.id.iv_back);
        playStateView = contentView.findViewById(R.id.iv_play_state);
        currentTimeView = contentView.findViewById(R.id.tv_current_time);
        totalTimeView = contentView.findViewById(R.id.tv_total_time);
        seekBar = contentView.findViewById(R.id.sb_progress);
        // Hidden until the controller_top_enable group value turns it on.
        backView.setVisibility(View.GONE);
        backView.setOnClickListener(this);
        playStateView.setOnClickListener(this);
        contentView.findViewById(R.id.iv_rotate).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        return frame;
    }

    /** Insets the controls from the edges, in pixels. */
    public void setMargins(int left, int top, int right, int bottom) {
        // contentView exists only after onCreateCoverView, so calling this earlier throws.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        contentView.setLayoutParams(params);
    }

    /** Shows the back control when "controller_top_enable" becomes true. */
    @Override
    public void onGroupValueChanged(String key, Object value) {
        if ("controller_top_enable".equals(key)) {
            backView.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
        }
    }

    /** Follows playing/paused and ticks the progress while playing. */
    @Override
    public void onPlayerEvent(int eventCode) {
        switch (eventCode) {
            case BaseVideoView.EVENT_START:
            case BaseVideoView.EVENT_RESUME:
                playStateView.setSelected(true);
                // Removing before posting keeps a single loop when start and resume both arrive.
                handler.removeCallbacks(progressTick);
                handler.post(progressTick);
                break;
            case BaseVideoView.EVENT_PAUSE:
            case BaseVideoView.EVENT_COMPLETE:
            case BaseVideoView.EVENT_STOP:
            case BaseVideoView.EVENT_ERROR:
                playStateView.setSelected(false);
                handler.removeCallbacks(progressTick);
                // One last refresh so the bar and times show where playback stopped.
                updateProgress();
                break;
            default:
                break;
        }
    }

    /** Back, play/pause (play again once finished) and rotate. */
    @Override
    public void onClick(View v) {
        // Read on each click, so back and rotate reach whichever listener was set on the shared
        // manager most recently; with none, they do nothing.
        OnHandleListener listener = MediaPlayerManager.getInstance().getOnHandleListener();
        BaseVideoView player = getPlayer();
        if (v.getId() == R.id.iv_back) {
            if (listener != null) listener.onBackRequested();
        } else if (v.getId() == R.id.iv_rotate) {
            if (listener != null) listener.onToggleOrientation();
        } else if (player != null) {
            // Any state other than started or paused, such as idle, completed or stopped, calls
            // start, which is how a finished video plays again.
            if (player.getState() == BaseVideoView.STATE_STARTED) {
                player.pause();
            } else if (player.getState() == BaseVideoView.STATE_PAUSED) {
                player.resume();
            } else {
                player.start();
            }
        }
    }

    /** Nothing while dragging: the seek happens on release. */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /** Nothing on touch down. */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /** Seeks the player to where the bar was released. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress is already in milliseconds because updateProgress sets the bar's max to the
        // duration.
        if (getPlayer() != null) getPlayer().seekTo(seekBar.getProgress());
    }

    /** Shows the player's position and length. */
    private void updateProgress() {
        BaseVideoView player = getPlayer();
        if (player == null) return;
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        // Max and progress use the player's millisecond values directly, so a 90,000 ms video
        // gives a bar of 0 to 90,000.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        currentTimeView.setText(format(position));
        totalTimeView.setText(format(duration));
    }

    /** Milliseconds as mm:ss. */
    private static String format(int ms) {
        int seconds = ms / 1000;
        // Minutes are not wrapped into hours: 125,400 ms is 125 s, shown as 02:05, and one hour
        // shows as 60:00.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
