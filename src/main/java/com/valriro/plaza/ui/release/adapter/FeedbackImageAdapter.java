/*
 * Binds a grid of image paths in which the special entry ADD_ICON_TAG renders as an add-image
 * button instead of a photo. Taps on the add cell and photo deletions are reported through
 * OnEventListener. Tapping a photo opens a preview of all real photos, starting at that cell.
 * Deleting edits the backing list in place and puts the add cell back if it is missing, so a full
 * grid regains its add button once a photo is removed.
 */
package com.valriro.plaza.ui.release.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valriro.business.picker.PhotoPreviewActivity;
import com.valriro.business.picker.model.PhotoInfo;
import com.valriro.library.base.BaseListAdapter;
import com.valriro.library.base.LayoutHolder;
import com.valriro.plaza.R;
import com.valriro.plaza.common.PlazaImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedbackImageAdapter extends BaseListAdapter<String> {
    /**
     * Sentinel value stored in the data list to mark the add cell. It is compared with equals, so
     * any real path equal to it would be treated as the add button.
     */
    public static final String ADD_ICON_TAG = "add_icon";

    private OnEventListener listener;
    /**
     * Controls whether photo cells show their delete button; the add cell hides it regardless.
     */
    private boolean showDelete = true;

    public FeedbackImageAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grid_feedback_image;
    }

    @Override
    public void convert(LayoutHolder holder, final int position, final String item) {
        ImageView imageView = holder.findView(R.id.image_view);
        ImageView deleteView = holder.findView(R.id.delete_view);
        // The add image is set first so a recycled view never keeps an earlier photo; photo cells
        // then load over it with a placeholder.
        imageView.setImageResource(R.drawable.icon_feedback_add_image);
        if (ADD_ICON_TAG.equals(item)) {
            deleteView.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.icon_feedback_add_image);
        } else {
            if (showDelete) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
            PlazaImageLoader.loadImage(getContext2(), item, imageView,R.drawable.grid_placeholder);
        }

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry by index, then appends the add cell at the end if none is
                // left. For example, deleting one photo from a full grid of nine leaves eight
                // photos plus the add cell.
                getData().remove(position);
                if (!getData().contains(ADD_ICON_TAG)) {
                    getData().add(ADD_ICON_TAG);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDeleteClicked();
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ADD_ICON_TAG.equals(item)) {
                    if (listener != null) {
                        listener.onAddClicked();
                    }
                } else {
                    // The preview list skips the add cell, and position is passed unchanged. It
                    // matches the preview index only while the add cell sits after all the photos,
                    // as it does when appended.
                    List<PhotoInfo> photoList = new ArrayList<>();
                    for (String photoPath: getData()) {
                        if (!ADD_ICON_TAG.equals(photoPath)) {
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.setAbsolutePath(photoPath);
                            photoList.add(photoInfo);
                        }
                    }
                    PhotoPreviewActivity.start(getContext2(), photoList, position);
                }

            }
        });
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    public interface OnEventListener {
        void onDeleteClicked();

        void onAddClicked();
    }
}
