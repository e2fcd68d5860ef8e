/*
 * Shows a topic's media as one image, a grid of several images, or a video thumbnail, rebuilding
 * its children on every setData call. Images win over video: two or more thumbnails give the grid,
 * one gives a single sized image, and a video is used only when there are no thumbnails. Image and
 * video taps go to one OnMediaEventClickListener along with the item last bound, and a video tap
 * can first show a mobile-data warning dialog.
 */
package com.valriro.plaza.weiget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarivel.widget.GridLayout;
import com.valriro.business.cache.SettingsPrefs;
import com.valriro.business.dialog.MessageDialog;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.library.base.BaseListAdapter;
import com.valriro.library.base.LayoutHolder;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.library.utils.NetworkUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.common.PlazaImageLoader;
import com.valriro.plaza.util.ImageSizeUtils;

import java.util.List;

public class PlazaTopicMediaLayout extends FrameLayout {

    private LayoutInflater mLayoutInflater;

    private OnMediaEventClickListener mOnMediaEventClickListener;

    /**
     * Set only when setData gets an item that has media. Every click handler reads it, so a tap
     * reports the item bound most recently.
     */
    private PlazaConcentration.ListConcentration mListConcentration;

    public PlazaTopicMediaLayout(Context context) {
        this(context, null);
    }

    public PlazaTopicMediaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaTopicMediaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * removeAllViews comes first so that the findViewById calls in the handle methods find the
     * newly inflated views, not leftovers from an earlier bind.
     */
    public void setData(PlazaConcentration.ListConcentration plazaConcentration) {
        removeAllViews();
        // The view is hidden only when images and video are both null. If images is non-null with
        // an empty list and the video has no image URL, no branch below runs, and the view stays
        // VISIBLE with no children.
        if (plazaConcentration == null || plazaConcentration.getMultimedia() == null || (plazaConcentration.getMultimedia().getImages() == null && plazaConcentration.getMultimedia().getVideo() == null)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        this.mListConcentration = plazaConcentration;
        PlazaConcentration.ListConcentration.MultimediaBean.ImagesBean images = plazaConcentration.getMultimedia().getImages();
        PlazaConcentration.ListConcentration.MultimediaBean.VideoBean video = plazaConcentration.getMultimedia().getVideo();
        // Example: 3 thumbnails go to the grid, 1 goes to the single-image path, and 0 thumbnails
        // with a video image URL go to the video path.
        if (images != null && !CollectionUtils.isEmpty(images.getThumb_urls())) {
            if (images.getThumb_urls().size() > 1) {
                handleMultiImage(images);
            } else {
                handleSingleImage(images);
            }
        } else if (video != null && !TextUtils.isEmpty(video.getImage_url())) {
            handleSingleVideo(video);
        }

    }

    private void handleSingleVideo(PlazaConcentration.ListConcentration.MultimediaBean.VideoBean videoBean) {
        mLayoutInflater.inflate(R.layout.plaza_item_type_single_video_layout, this);
        ViewGroup videoLayout = findViewById(R.id.video_layout);
        ImageView ivThumb = findViewById(R.id.video_thumb_view);
        // Sizes the container from the reported video width and height before the thumbnail loads.
        ImageSizeUtils.fitToScreen(videoLayout, videoBean.getImage_width(), videoBean.getImage_height());
        PlazaImageLoader.loadImage(getContext(), videoBean.getImage_url(), ivThumb, R.drawable.list_placeholder);
        ivThumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays at once when the active network is wifi or the wifi
                // reminder is off. Otherwise a dialog asks first, and only the positive button
                // plays.
                if (NetworkUtils.isWifiConnected(getContext()) || !SettingsPrefs.isWifiRemindEnabled(getContext())) {
                    if (mOnMediaEventClickListener != null) {
                        mOnMediaEventClickListener.onVideoClick(mListConcentration);
                    }
                } else {
                    MessageDialog.Builder builder = new MessageDialog.Builder(getContext());
                    builder.setTitle(R.string.title_prompt);
                    builder.setMessage(R.string.msg_monitor_network);
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mOnMediaEventClickListener != null) {
                                mOnMediaEventClickListener.onVideoClick(mListConcentration);
                            }
                        }
                    });
                    builder.setCancelable(true);
                    builder.create().show();
                }
            }
        });
    }

    private void handleSingleImage(PlazaConcentration.ListConcentration.MultimediaBean.ImagesBean imagesBean) {
        mLayoutInflater.inflate(R.layout.plaza_item_type_single_image_layout, this);
        ImageView ivImage = findViewById(R.id.image_view);
        // Uses the image width and height from the item, not the thumbnail's own size, so the view
        // is sized before the load finishes.
        ImageSizeUtils.setSize(ivImage, imagesBean.getImage_width(), imagesBean.getImage_height());
        PlazaImageLoader.loadImage(getContext(), imagesBean.getThumb_urls().get(0), ivImage, R.drawable.list_placeholder);
        ivImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMediaEventClickListener != null) {
                    mOnMediaEventClickListener.onImageClick(mListConcentration, 0);
                }
            }
        });
    }

    private void handleMultiImage(PlazaConcentration.ListConcentration.MultimediaBean.ImagesBean imagesBean) {
        mLayoutInflater.inflate(R.layout.plaza_item_type_multi_image_layout, this);
        GridLayout gridLayout = findViewById(R.id.grid_layout);
        // Exactly 4 images get a hidden cell inserted at index 2, which turns a, b, c, d into a,
        // b, P, c, d. The item's own list is changed, so its size is now 5 and a later rebind of
        // the same item does not insert again. Click positions count that cell, so image c reports
        // position 3.
        if (imagesBean.getThumb_urls().size() == 4) {
            imagesBean.getThumb_urls().add(2, ImageGridAdapter.PLACEHOLDER);
        }
        ImageGridAdapter imageGridAdapter = new ImageGridAdapter(getContext(), imagesBean.getThumb_urls());
        gridLayout.setAdapter(imageGridAdapter);
    }

    public void setOnMediaEventClickListener(OnMediaEventClickListener onMediaEventClickListener) {
        mOnMediaEventClickListener = onMediaEventClickListener;
    }

    /**
     * Callers receive the whole item plus the tapped index, so they can open the full media list.
     */
    public interface OnMediaEventClickListener {
        void onVideoClick(PlazaConcentration.ListConcentration plazaConcentration);

        void onImageClick(PlazaConcentration.ListConcentration plazaConcentration, int position);
    }

    private class ImageGridAdapter extends BaseListAdapter<String> {

        /**
         * Any list entry equal to this string is drawn as an invisible cell, not loaded as an
         * image.
         */
        static final String PLACEHOLDER = "placeholder";

        ImageGridAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        public int getLayoutId() {
            return R.layout.plaza_image_item;
        }

        @Override
        public void convert(LayoutHolder holder, final int position, String item) {
            ImageView ivImage = (ImageView) holder.findView(R.id.image_view);
            if (PLACEHOLDER.equals(item)) {
                ivImage.setVisibility(GONE);
            } else {
                ivImage.setVisibility(VISIBLE);
                PlazaImageLoader.loadImage(getContext(), item, ivImage, R.drawable.grid_placeholder);
                ivImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMediaEventClickListener != null) {
                            mOnMediaEventClickListener.onImageClick(mListConcentration, position);
                        }
                    }
                });
            }
        }
    }

}
