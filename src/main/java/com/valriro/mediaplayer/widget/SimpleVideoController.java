/*
 * Inflates a fixed layout into this frame and keeps three child views from it: a frame container
 * plus two image views for a thumbnail and a play button. The getters hand these views out so
 * callers can fill them or attach listeners. The views are looked up once in the constructor, so
 * every getter returns the same instances for the life of the widget.
 */
package com.valriro.mediaplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valriro.mediaplayer.R;

public class SimpleVideoController extends FrameLayout {

    private FrameLayout mVideoContainer;
    private ImageView mThumbImage;//视频缩略图
    private ImageView mPlayImage;//播放按钮

    /**
     * Each shorter constructor delegates down to the three-argument one, so inflation and view
     * lookup happen on every construction path.
     */
    public SimpleVideoController(@NonNull Context context) {
        this(context, null);
    }

    public SimpleVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children directly, which is
        // what lets the findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.simple_video_controller, this);
        mVideoContainer = findViewById(R.id.video_container);
        mThumbImage = findViewById(R.id.video_thumb_view);
        mPlayImage = findViewById(R.id.video_play_view);
    }

    public FrameLayout getVideoContainer() {
        return mVideoContainer;
    }

    public ImageView getThumbImage() {
        return mThumbImage;
    }

    public ImageView getPlayImage() {
        return mPlayImage;
    }
}
