/*
 * Plays one video full screen from a URL passed in the intent. start packs the URL and the video's
 * size as extras, and onCreate reads them back. onCreate turns to landscape when the width is
 * greater than the height, builds a black FrameLayout holding a VideoView with a MediaController,
 * and starts playback at once. onPause pauses the video.
 */
package com.valriro.plaza.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.valriro.library.base.BaseActivity;

/**
 * Full-screen player for a post's video URL. A video wider than high plays in landscape.
 */
public class VideoPlayActivity extends BaseActivity {

    /**
     * These extra keys are shared by start and onCreate, so both sides read and write the same
     * names.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_WIDTH = "width";
    private static final String EXTRA_HEIGHT = "height";

    /** Opens the player for url; width and height are the video's size (0 when unknown). */
    public static void start(Context context, String url, int width, int height) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_WIDTH, width);
        intent.putExtra(EXTRA_HEIGHT, height);
        context.startActivity(intent);
    }

    /** The view that plays the video. */
    public VideoView videoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL there is nothing to play, so the screen closes before any view is built.
        // videoView then stays null.
        if (url == null) {
            finish();
            return;
        }
        // An unknown size defaults to 0, and 0 > 0 is false, so a video with no size keeps the
        // default orientation. For example, 1920 by 1080 goes landscape and 1080 by 1920 does not.
        if (getIntent().getIntExtra(EXTRA_WIDTH, 0) > getIntent().getIntExtra(EXTRA_HEIGHT, 0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        FrameLayout root = new FrameLayout(this);
        // Opaque black fills the space that the video's aspect ratio leaves around the centred
        // view.
        root.setBackgroundColor(0xff000000);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        setContentView(root);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        // Playback is asked for right away. The MediaController lets the user pause and seek from
        // there.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoView is null when onCreate returned early because the URL was missing.
        if (videoView != null) {
            videoView.pause();
        }
    }
}
