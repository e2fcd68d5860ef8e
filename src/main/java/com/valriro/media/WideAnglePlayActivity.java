/*
 * Plays one recording's path in the shared MediaPlayerManager: onCreate registers loading,
 * controller and error covers, turns on the controller's back control, mounts the player in
 * video_container, routes back and rotate to this screen and sets the data source. The manager is
 * one instance reached through getInstance, so onPause pauses it and onDestroy destroys it along
 * with the screen.
 */
package com.valriro.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.valriro.business.model.LocalVideo;
import com.valriro.mediaplayer.cover.ControllerCover;
import com.valriro.mediaplayer.cover.ErrorCover;
import com.valriro.mediaplayer.cover.LoadingCover;
import com.valriro.mediaplayer.player.MediaPlayerManager;
import com.valriro.mediaplayer.player.OnHandleListener;

/**
 * Plays a wide-angle (panorama) recording, local or cloud, from its path; also the target of the
 * play/wideangle route, whose map extra is "LocalVideo".
 */
public class WideAnglePlayActivity extends BaseVideoPlayActivity {
    /**
     * start() and the route both hand the video over under this key, so onCreate finds it either
     * way.
     */
    private static final String VIDEO_EXTRA = "LocalVideo";

    /** Plays video.path. */
    public static void start(Context context, LocalVideo video) {
        Intent intent = new Intent(context, WideAnglePlayActivity.class);
        intent.putExtra(VIDEO_EXTRA, video);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wide_angle_play);
        // A missing extra gives null here and video.path below throws.
        LocalVideo video = (LocalVideo) getIntent().getSerializableExtra(VIDEO_EXTRA);
        ReceiverGroup covers = new ReceiverGroup(null);
        covers.addReceiver("loading_cover", new LoadingCover(this));
        covers.addReceiver("controller_cover", new ControllerCover(this));
        covers.addReceiver("error_cover", new ErrorCover(this));
        MediaPlayerManager manager = MediaPlayerManager.getInstance();
        manager.setReceiverGroup(covers);
        // ControllerCover shows its back control when this key is true; a tap on it then reaches
        // onBackRequested below.
        manager.putData("controller_top_enable", Boolean.TRUE);
        manager.setPlayerContainer((FrameLayout) findViewById(R.id.video_container));
        manager.setOnHandleListener(new OnHandleListener() {
            @Override
            public void onToggleOrientation() {
                // Requests the opposite of the current orientation, so anything other than
                // landscape goes to landscape; the request fixes the screen there instead of
                // following the sensor.
                setRequestedOrientation(getResources().getConfiguration().orientation
                        == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                        ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onBackRequested() {
                finish();
            }
        });
        // Called after the covers, container and listener are set on the manager.
        manager.setDataSource(video.path);
    }

    /** Pauses with the screen. */
    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerManager.getInstance().pause();
    }

    /** Frees the player with the screen. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerManager.getInstance().destroy();
    }
}
