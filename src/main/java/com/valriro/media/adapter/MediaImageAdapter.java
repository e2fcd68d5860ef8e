/*
 * Shows MediaImage rows with an image loaded from its url, the address and add time, and an
 * optional title that collapses the description view when it is empty. Tapping the image opens
 * ImageBrowseActivity with the adapter's whole data list, the tapped position and the singleBrowse
 * flag. Tapping the more view opens a MediaActionDialog with share items and gray action items.
 * The selected type is then forwarded with the item to the MediaImageActionListener set through
 * setOnImageMoreEventClickListener.
 */
package com.valriro.media.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.model.MediaImage;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.image.ImageLoader;
import com.valriro.media.ImageBrowseActivity;
import com.valriro.media.R;
import com.valriro.media.listener.MediaImageActionListener;

public class MediaImageAdapter extends BaseRecyclerAdapter<MediaImage> {
    public MediaImageAdapter(Context context) {
        super(context);
    }

    /**
     * Package-private; while null, a dialog choice only dismisses the dialog.
     */
    MediaImageActionListener imageMoreListener;
    /**
     * Defaults to false and is read when the image is tapped, so changing it also affects rows
     * that are already bound.
     */
    private boolean singleBrowse;

    @Override
    public int getLayoutId() {
        return R.layout.item_list_media_image;
    }

    @Override
    public void bindData(BaseViewHolder holder, final MediaImage data, final int position) {
        final ImageView imageView = (ImageView) holder.findView(R.id.image_view);
        TextView descText = (TextView) holder.findView(R.id.desc_view);
        TextView timeText = (TextView) holder.findView(R.id.time_view);
        TextView addressText = (TextView) holder.findView(R.id.address_view);
        ImageView moreView = (ImageView) holder.findView(R.id.more_view);

        ImageLoader.newRequest(getContext())
                .setUrl(data.url)
                .setPlaceholderId(R.drawable.list_placeholder)
                .setErrorId(R.drawable.list_placeholder)
                .into(imageView);
        addressText.setText(data.address);
        timeText.setText(data.addTimeDate);
        // Both branches set visibility, so a recycled row that hid an earlier title shows it
        // again, and a row that showed one hides it again.
        if (TextUtils.isEmpty(data.title)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(data.title);
        }
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaActionDialog actionDialog = new MediaActionDialog(getContext());
                actionDialog.setShareItems(MediaActionDialog.fullShareItems());
                actionDialog.setActionItemsWithColumns(MediaActionDialog.grayActionItems(), -1);
                actionDialog.setOnEventClickListener(new MediaActionDialog.OnEventClickListener() {
                    @Override
                    public void onEventClick(Dialog dialog, MediaActionDialog.Type action) {
                        dialog.dismiss();
                        if (imageMoreListener != null) {
                            // Looks the item up by the bound position at the moment of the choice
                            // rather than using the data parameter.
                            imageMoreListener.onImageAction(action, getItem(position));
                        }
                    }
                });
                actionDialog.show();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full list from getData() and this image's index within it, instead of
                // passing the single item.
                ImageBrowseActivity.startImageBrowse(getContext(), getData(), position, singleBrowse);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops action forwarding.
     */
    public void setOnImageMoreEventClickListener(MediaImageActionListener listener) {
        imageMoreListener = listener;
    }


    public void setSingleBrowse(boolean singleBrowse) {
        this.singleBrowse = singleBrowse;
    }


}
