/*
 * Shows the media attached to a new post: either a grid of images with an add cell or a single
 * video thumbnail, not both, since setting one clears the other's state and views. Images live in
 * mImages, which is handed to FeedbackImageAdapter and may hold the ADD_ICON_TAG entry;
 * getImageSize and getImageUrl leave that entry out. Adapter events and the video's delete button
 * are forwarded to the MediaEventListener as image counts, add requests and video removal.
 * setImageUrl appends to the current grid, while setVideoUrl always rebuilds the view.
 */
package com.valriro.plaza.ui.release.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarivel.widget.GridLayout;
import com.valriro.business.model.LocalVideo;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.image.ImageRequest;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.ui.VideoPlayActivity;
import com.valriro.plaza.ui.release.adapter.FeedbackImageAdapter;
import com.valriro.plaza.util.ImageSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class PlazaReleaseMediaLayout extends FrameLayout {
    private LayoutInflater mInflater;

    /**
     * Image paths shown in the grid, possibly ending with the add cell sentinel; cleared whenever
     * the view switches between images and video.
     */
    private List<String> mImages = new ArrayList<>();
    private String mVideoUrl;

    private FeedbackImageAdapter mImageGridAdapter;
    private MediaEventListener mOnMediaEventListener;
    private boolean showDelete = true;

    public PlazaReleaseMediaLayout(@NonNull Context context) {
        this(context, null);
    }

    public PlazaReleaseMediaLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaReleaseMediaLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        mImageGridAdapter = new FeedbackImageAdapter(context, mImages);

        mImageGridAdapter.setOnEventListener(new FeedbackImageAdapter.OnEventListener() {
            @Override
            public void onDeleteClicked() {
                // If nothing but the add cell is left, the grid is torn down and 0 is reported, so
                // a following setImageUrl inflates a fresh grid.
                if (mImages.isEmpty() || (mImages.contains(FeedbackImageAdapter.ADD_ICON_TAG) && mImages.size() == 1)) {
                    mImages.clear();
                    removeAllViews();
                    if (mOnMediaEventListener != null) {
                        mOnMediaEventListener.onImageCountChanged(0);
                    }
                } else if (mOnMediaEventListener == null) {
                    return;
                } else if (mImages.contains(FeedbackImageAdapter.ADD_ICON_TAG)) {
                    // Reported counts exclude the add cell: [a, b, add] reports 2.
                    mOnMediaEventListener.onImageCountChanged(mImages.size() - 1);
                } else {
                    mOnMediaEventListener.onImageCountChanged(mImages.size());
                }
            }

            @Override
            public void onAddClicked() {
                if (mOnMediaEventListener != null) {
                    mOnMediaEventListener.onAddClicked();
                }
            }
        });
    }

    public int getImageSize() {
        if (mImages.contains(FeedbackImageAdapter.ADD_ICON_TAG)) {
            return mImages.size() - 1;
        } else {
            return mImages.size();
        }
    }

    /**
     * Returns a copy so callers cannot change the grid; remove(Object) drops the add cell entry.
     */
    public List<String> getImageUrl() {
        List<String> list = new ArrayList<>(mImages);
        list.remove(FeedbackImageAdapter.ADD_ICON_TAG);
        return list;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setImageUrl(List<String> images, int maxSize, boolean showDelete) {
        this.showDelete = showDelete;
        // An empty or null list changes only the stored flag, so the existing media stays.
        if (CollectionUtils.isEmpty(images)) {
            return;
        }
        mVideoUrl = null;
        GridLayout gridLayout = findViewById(R.id.grid_layout);
        // The grid is inflated only when it is absent, that is on first use or after a video. On
        // later calls images are appended to the existing grid, and the adapter's delete flag set
        // here is not updated.
        if (gridLayout == null) {
            mImages.clear();
            removeAllViews();
            mInflater.inflate(R.layout.plaza_item_type_multi_image_layout, this);
            gridLayout = findViewById(R.id.grid_layout);
            mImageGridAdapter.setShowDelete(showDelete);
            gridLayout.setAdapter(mImageGridAdapter);
        }
        // The add cell is taken out before appending and put back afterwards, which keeps it last.
        // With maxSize 9, adding 3 to 5 photos gives 8 photos plus the add cell, while reaching 9
        // leaves it out. With delete hidden, no add cell is shown either.
        mImages.remove(FeedbackImageAdapter.ADD_ICON_TAG);
        mImages.addAll(images);
        if (mImages.size() < maxSize && showDelete) {
            mImages.add(FeedbackImageAdapter.ADD_ICON_TAG);
        }
        mImageGridAdapter.notifyDataSetChanged();
    }

    public void setOnMediaEventListener(MediaEventListener listener) {
        mOnMediaEventListener = listener;
    }

    public void setVideoUrl(String videoUrl, boolean showDelete, String sourceType) {
        this.showDelete = showDelete;
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // Any image grid is discarded before the video layout is inflated, so a video replaces the
        // images entirely.
        removeAllViews();
        mImages.clear();
        mVideoUrl = videoUrl;

        mInflater.inflate(R.layout.layout_plaza_release_video, this);
        ViewGroup root = findViewById(R.id.video_root_layout);
        ImageView videoThumbView = findViewById(R.id.video_thumb_view);
        ImageView deleteView = findViewById(R.id.delete_view);

        if (showDelete) {
            deleteView.setVisibility(VISIBLE);
        } else {
            deleteView.setVisibility(GONE);
        }

        videoThumbView.setImageResource(R.drawable.list_placeholder);
        // Before the thumbnail loads, the area takes half the screen width at a 0.56 height ratio.
        // A 1080px screen gives 540 by 302 (540 * 0.56 = 302.4, truncated).
        int width = ScreenUtils.getScreenWidth(getContext()) / 2;
        int height = (int)(width * 0.56f);
        ImageSizeUtils.fitToBounds(root, width, height);

        ImageLoader.newRequest(getContext())
                .setPlaceholderId(R.drawable.list_placeholder)
                .setErrorId(R.drawable.list_placeholder)
                .setUrl(videoUrl)
                .setDiskCacheEnabled(true)
                .setCallback(new ImageRequest.ImageCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // Once the bitmap loads, the area is refit to the bitmap's own width and
                        // height, replacing the initial size.
                        if (bitmap != null) {
                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();
                            root.setVisibility(VISIBLE);
                            ImageSizeUtils.fitToBounds(root, w, h);
                            videoThumbView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                }).into(videoThumbView);


        videoThumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sourceType "1" opens the path through the router as a LocalVideo; any other
                // value, including null, plays mVideoUrl in VideoPlayActivity.
                if ("1".equals(sourceType)) { //表示本地
                    LocalVideo localVideo = new LocalVideo();
                    localVideo.path = mVideoUrl;
                    RouterHolder.getInstance().openVideo(localVideo);
                } else {
                    VideoPlayActivity.start(getContext(), mVideoUrl, 0, 0);
                }
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing mVideoUrl and the views returns the layout to empty; mImages was
                // already cleared when the video was set.
                mVideoUrl = null;
                removeAllViews();
                if (mOnMediaEventListener != null) {
                    mOnMediaEventListener.onVideoDeleted();
                }
            }
        });
    }

    public interface MediaEventListener {
        void onImageCountChanged(int count);
        void onVideoDeleted();
        void onAddClicked();
    }
}
