/*
 * Shows a full-screen preview of one video URL passed in through start. The thumbnail is sized to
 * the screen's aspect ratio. Tapping it hands the URL to the shared MediaPlayerManager singleton,
 * which plays it inside videoContainer. The confirm button posts the URL as a MessageEvent on the
 * default EventBus and closes the screen. The player is only set up on that tap, so the lifecycle
 * methods pause, resume or destroy whatever state the singleton holds.
 */
package com.valriro.business.picker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valriro.business.R;
import com.valriro.business.base.TitleBar;
import com.valriro.business.event.MessageEvent;
import com.valriro.library.base.BaseActivity;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.image.ImageRequest;
import com.valriro.library.utils.StatusBarUtils;
import com.valriro.mediaplayer.player.MediaPlayerManager;
import com.valriro.mediaplayer.player.PlayerFactory;

import org.greenrobot.eventbus.EventBus;

public class VideoPreviewActivity extends BaseActivity {
    /**
     * Intent extra key written by start and read back in onCreate; both must use this constant or
     * the URL arrives as null.
     */
    private static final String EXTRA_VIDEO_URL = "videoUrl";

    public LinearLayout rootLayout;
    public TitleBar titleBar;
    public FrameLayout videoContainer;
    public ImageView thumbView;
    public ImageView playView;

    /**
     * Opens the preview for one video; the URL travels as an intent extra.
     */
    public static void start(Context context, String videoUrl) {
        Intent starter = new Intent();
        starter.setClass(context, VideoPreviewActivity.class);
        starter.putExtra(EXTRA_VIDEO_URL, videoUrl);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, hence this order; together with
        // the fullscreen flag it removes the title area and hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_preview);

        rootLayout = findViewById(R.id.root_layout);
        titleBar = findViewById(R.id.title_bar);
        videoContainer = findViewById(R.id.video_container);
        thumbView = findViewById(R.id.video_thumb_view);
        playView = findViewById(R.id.video_play_view);

        // Clears the translucent status bar setting, then tints the bar area of rootLayout with
        // the same colour value the title bar gets below, so the two read as one strip.
        StatusBarUtils.cancelTranslucentStatusBar(this);
        StatusBarUtils.setColorForLinearLayout(this, rootLayout, 0x4D000000);

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setBackgroundColor(0x4D000000);
        titleBar.setTitleTextColor(0xffffffff);
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_white_back);

        // Declared final so the click listeners can capture it; a missing extra gives null, which
        // then flows into the thumbnail load, playback and the posted event.
        final String videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        loadThumbnail(videoUrl);
        // Playback is built on the tap, not on create: the play icon is hidden, the singleton is
        // initialised, given a freshly created player and the container, then told to play the
        // URL. Each tap repeats this whole setup.
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playView.setVisibility(View.GONE);
                MediaPlayerManager.getInstance().init(getSelf(), 4);
                MediaPlayerManager.getInstance().setPlayer(PlayerFactory.getInstance().createPlayer(getSelf()));
                MediaPlayerManager.getInstance().setContainer(videoContainer);
                MediaPlayerManager.getInstance().play(videoUrl);
            }
        });

        // Sends the URL to EventBus subscribers before closing, so the choice reaches them even
        // though this screen is gone.
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(videoUrl));
                finish();
            }
        });
    }

    /**
     * Loads the video URL as a bitmap and sizes thumbView to fill the screen along one axis,
     * keeping the bitmap's aspect ratio and centring it with equal margins on the other axis. The
     * failure callback does nothing.
     */
    private void loadThumbnail(String videoUrl) {
        ImageLoader.newRequest(this)
                .setUrl(videoUrl)
                .asBitmap()
                .setCallback(new ImageRequest.ImageCallback() {
                    @Override
                    public void onSuccess(Bitmap resource) {
                        if (resource != null) {
                            int bitWidth = resource.getWidth();
                            int bitHeight = resource.getHeight();
                            // Zero dimensions are skipped so the divisions below never divide by
                            // zero.
                            if (bitWidth > 0 && bitHeight > 0) {
                                DisplayMetrics dm = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(dm);
                                int screenWidth = dm.widthPixels;
                                int screenHeight = dm.heightPixels;
                                float videoHW = (float) bitWidth / bitHeight;
                                float screenVW = (float) screenWidth / screenHeight;
                                // A screen relatively wider than the bitmap means height is the
                                // limit. On a 1080x1920 screen, a 480x1920 bitmap (0.25 < 0.5625)
                                // gets width 480 and side margins (1080-480)/2 = 300. A 1920x1080
                                // bitmap takes the else branch: height 1080*1080/1920 = 607 by
                                // integer division, with top and bottom margins (1920-607)/2 =
                                // 656.
                                if (screenVW > videoHW) {
                                    int finalWidth = bitWidth * screenHeight / bitHeight;
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(finalWidth, screenHeight);
                                    int paddingHorizontal = (screenWidth - finalWidth) / 2;
                                    layoutParams.setMargins(paddingHorizontal, 0, paddingHorizontal, 0);
                                    thumbView.setLayoutParams(layoutParams);
                                } else {
                                    int finalHeight = bitHeight * screenWidth / bitWidth;
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, finalHeight);
                                    int paddingVertical = (screenHeight - finalHeight) / 2;
                                    layoutParams.setMargins(0, paddingVertical, 0, paddingVertical);
                                    thumbView.setLayoutParams(layoutParams);
                                }
                                thumbView.setImageBitmap(resource);
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                }).into(thumbView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player singleton when this screen is destroyed.
        MediaPlayerManager.getInstance().destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the manager reports state 6, the pause is skipped. Otherwise the player is paused
        // only while the manager says it is in a playback state, so a never-started player is left
        // alone.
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
        // Mirrors onPause: state 6 skips the resume, and only a player in a playback state is
        // resumed.
        if (MediaPlayerManager.getInstance().getState() == 6) {
            return;
        }
        if (MediaPlayerManager.getInstance().isInPlaybackState()) {
            MediaPlayerManager.getInstance().resume();
        }
    }
}
