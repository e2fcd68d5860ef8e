/*
 * A fullscreen video player for one MediaVideo passed in the intent. onCreate builds loading,
 * controller and error covers and hands them, the container and the URL to the shared
 * MediaPlayerManager singleton. The lifecycle methods pause, resume and destroy that shared
 * player. The controller's toggle, or Back while in landscape, calls updateOrientation, which
 * requests the opposite orientation. onConfigurationChanged then updates isLandscape, the
 * controller margins and the player orientation, and stores the flag in the manager.
 */
package com.valriro.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.valriro.business.model.MediaVideo;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.library.utils.StatusBarUtils;
import com.valriro.mediaplayer.cover.ControllerCover;
import com.valriro.mediaplayer.cover.ErrorCover;
import com.valriro.mediaplayer.cover.LoadingCover;
import com.valriro.mediaplayer.player.MediaPlayerManager;
import com.valriro.mediaplayer.player.OnHandleListener;

public class FlatAnglePlayActivity extends BaseVideoPlayActivity {
    /**
     * Intent key for the Serializable MediaVideo read in onCreate.
     */
    private static final String MEDIA_EXTRA = "media";

    public static void start(Context context, MediaVideo media) {
        Intent intent = new Intent();
        intent.setClass(context, FlatAnglePlayActivity.class);
        intent.putExtra(MEDIA_EXTRA, media);
        context.startActivity(intent);
    }

    private ControllerCover controllerCover;

    /**
     * margin is 8 dp. topMargin adds the status bar height to it and is used only in landscape.
     */
    private int margin;
    private int topMargin;

    /**
     * Requests the opposite of isLandscape. That flag is set only in onConfigurationChanged, so it
     * starts false and the first toggle requests landscape.
     */
    private void updateOrientation() {
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onBackPressed() {
        // Back in landscape returns to portrait instead of leaving the player.
        if (isLandscape) {
            updateOrientation();
            return;
        }
        super.onBackPressed();
    }

    private boolean isLandscape;

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        int orientation = newConfiguration.orientation;
        isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            // In landscape the first and third margins use the value that includes the status bar
            // height. In portrait all four margins are the plain 8 dp.
            controllerCover.setMargins(topMargin, margin, topMargin, margin);

            // The manager is given sensor orientation for landscape and fixed portrait otherwise.
            MediaPlayerManager.getInstance().setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {//竖屏
            controllerCover.setMargins(margin, margin, margin, margin);

            MediaPlayerManager.getInstance().setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Stores the flag in the manager's shared data under the key "isLandscape".
        MediaPlayerManager.getInstance().putData("isLandscape", isLandscape);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and fullscreen flag are set before setContentView, since window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flat_angle_play);

        FrameLayout videoContainer = findViewById(R.id.video_container);
        MediaVideo media = (MediaVideo) getIntent().getSerializableExtra(MEDIA_EXTRA);
        ReceiverGroup covers = new ReceiverGroup(null);
        covers.addReceiver("loading_cover", new LoadingCover(this));
        controllerCover = new ControllerCover(this);
        covers.addReceiver("controller_cover", controllerCover);
        covers.addReceiver("error_cover", new ErrorCover(this));
        // The covers, top-controller flag and container are configured before setDataSource, which
        // comes last.
        MediaPlayerManager.getInstance().setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaPlayerManager.getInstance().setReceiverGroup(covers);
        MediaPlayerManager.getInstance().putData("controller_top_enable", Boolean.TRUE);
        MediaPlayerManager.getInstance().setPlayerContainer(videoContainer);
        MediaPlayerManager.getInstance().setDataSource(media.url);

        // Computed after player setup; the margins are applied only when the configuration
        // changes.
        margin = ScreenUtils.dp2px(this, 8);
        topMargin = StatusBarUtils.getStatusBarHeight(this) + margin;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the shared player when this screen is destroyed.
        MediaPlayerManager.getInstance().destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the manager's state is 6 pausing is skipped; otherwise only a player in a playback
        // state is paused.
        if (MediaPlayerManager.getInstance().getState() == 6) {
            return;
        }
        if (MediaPlayerManager.getInstance().isInPlaybackState()) {
            MediaPlayerManager.getInstance().pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on every resume, so controller toggle and back requests reach
        // this activity.
        MediaPlayerManager.getInstance().setOnHandleListener(new OnHandleListener() {
            @Override
            public void onToggleOrientation() {
                updateOrientation();
            }

            @Override
            public void onBackRequested() {
                onBackPressed();
            }
        });
        // The same state check as onPause: state 6 skips resuming, and only a player in a playback
        // state is resumed.
        if (MediaPlayerManager.getInstance().getState() == 6) {
            return;
        }
        if (MediaPlayerManager.getInstance().isInPlaybackState()) {
            MediaPlayerManager.getInstance().resume();
        }
    }
}
