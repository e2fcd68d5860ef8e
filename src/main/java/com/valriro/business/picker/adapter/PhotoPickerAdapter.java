/*
 * Binds PhotoInfo items to a grid in one of two modes. When selectable, each cell has a numbered
 * check badge and tapping the image opens PhotoPreviewActivity. Otherwise taps go to the listener
 * as video or image clicks. An optional camera cell can sit at position 0. Selection lives in
 * selectedPhotos, whose order gives the badge numbers, and the listener can refuse further picks
 * through canSelectMore.
 */
package com.valriro.business.picker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.R;
import com.valriro.business.picker.PhotoPreviewActivity;
import com.valriro.business.picker.model.PhotoInfo;
import com.valriro.business.picker.util.MediaTypeChecker;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerAdapter extends BaseRecyclerAdapter<PhotoInfo> {
    /**
     * Chosen items in the order they were picked; an item's index plus one is the number drawn on
     * its badge.
     */
    private List<PhotoInfo> selectedPhotos;
    private boolean selectable;
    private PhotoPickerListener listener;
    /**
     * Read inside setData, so it must be set before the data that should carry the camera cell;
     * the constructor's setData call runs while it is still false.
     */
    private boolean cameraEnabled;

    public PhotoPickerAdapter(Context context, List<PhotoInfo> data) {
        super(context, data);
        selectedPhotos = new ArrayList<>();
        setData(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grid_image_picker;
    }

    /**
     * With the camera on, an empty PhotoInfo is prepended as the camera cell, shifting every real
     * item one position later: the third photo lands at position 3. The caller's list is not
     * modified; a new list is built.
     */
    @Override
    public void setData(List<PhotoInfo> data) {
        if (cameraEnabled) {
            List<PhotoInfo> tempList = new ArrayList<>();
            tempList.add(new PhotoInfo());
            tempList.addAll(data);
            super.setData(tempList);
        } else {
            super.setData(data);
        }
    }

    public int getSelectedCount() {
        return selectedPhotos.size();
    }

    @Override
    public void convert(BaseViewHolder holder, final PhotoInfo item, final int position) {
        ImageView imageView = (ImageView) holder.findView(R.id.image_view);
        TextView checkNumView = (TextView) holder.findView(R.id.text_view);
        ImageView playView = (ImageView) holder.findView(R.id.play_view);
        if (MediaTypeChecker.isVideo(item.getAbsolutePath())) {
            playView.setVisibility(View.VISIBLE);
        } else {
            playView.setVisibility(View.GONE);
        }
        // Position 0 is the camera cell only when the camera is enabled; it gets the camera icon,
        // no badge and no thumbnail load.
        if (position == 0 && cameraEnabled) {
            checkNumView.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.icon_camera);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCameraClick();
                    }
                }
            });
        } else {
            if (selectable) {
                checkNumView.setVisibility(View.VISIBLE);
                // After picking A then B, A shows "1" and B shows "2"; deselecting A renumbers B
                // to "1" on the next redraw.
                if (selectedPhotos.contains(item)) {
                    checkNumView.setSelected(true);
                    checkNumView.setText(String.valueOf(selectedPhotos.indexOf(item) + 1));
                } else {
                    checkNumView.setSelected(false);
                    checkNumView.setText(null);
                }
                checkNumView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles selection for the item at the bound position. Removal is always
                        // allowed; adding needs canSelectMore to return true, and with no listener
                        // there is no limit. Each change redraws the whole grid so every badge
                        // number is refreshed.
                        PhotoInfo photo = getItem(position);
                        if (selectedPhotos.contains(photo)) {
                            selectedPhotos.remove(photo);
                            notifyDataSetChanged();
                            if (listener != null) {
                                listener.onPhotoDeselected(photo);
                            }
                        } else {
                            boolean canSelectMore = listener != null ? listener.canSelectMore() : true;
                            if (canSelectMore) {
                                selectedPhotos.add(photo);
                                notifyDataSetChanged();
                                if (listener != null) {
                                    listener.onPhotoSelected(photo);
                                }
                            }
                        }
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole adapter list, including the camera cell when enabled,
                        // together with the grid position, so the preview's indexes match the
                        // grid's.
                        PhotoPreviewActivity.start(getContext(), getData(), position);
                    }
                });
            } else {
                checkNumView.setVisibility(View.GONE);
                // Without selection, clicks are routed by file type: paths MediaTypeChecker
                // reports as video go to onVideoClick, the rest to onImageClick.
                if (MediaTypeChecker.isVideo(item.getAbsolutePath())) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onVideoClick(getItem(position));
                            }
                        }
                    });
                } else {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onImageClick(getItem(position));
                            }
                        }
                    });
                }
            }
            ImageLoader.newRequest(getContext())
                    .setUrl(item.getAbsolutePath())
                    .setPlaceholderId(R.drawable.img_image_picker_placeholder)
                    .setErrorId(R.drawable.img_image_picker_placeholder)
                    .setSize(200, 200)
                    .into(imageView);
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setListener(PhotoPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only on later setData calls, so the data must be set again after changing it.
     */
    public void setCameraEnabled(boolean enabled) {
        cameraEnabled = enabled;
    }

    public interface PhotoPickerListener {
        boolean canSelectMore();

        void onCameraClick();

        void onVideoClick(PhotoInfo videoInfo);

        void onImageClick(PhotoInfo photoInfo);

        void onPhotoSelected(PhotoInfo photoInfo);

        void onPhotoDeselected(PhotoInfo photoInfo);
    }
}
