/*
 * Lists LocalVideo entries as rows showing a thumbnail, address, date, file size and formatted
 * duration, using the same row layout as MediaVideoAdapter. Each row has two entry points. The
 * play button opens WideAnglePlayActivity with the item. The more button opens a MediaActionDialog
 * of circle action items, and the chosen type is forwarded with the item to the listener set
 * through setOnVideoMoreEventClickListener. In this adapter the description view is hidden on
 * every bind, and the duration and size views are shown on every bind.
 */
package com.valriro.media.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.model.LocalVideo;
import com.valriro.business.utils.CacheUtils;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.utils.FileUtil;
import com.valriro.library.utils.TimeFormatUtils;
import com.valriro.media.R;
import com.valriro.media.WideAnglePlayActivity;

public class LocalVideoAdapter extends BaseRecyclerAdapter<LocalVideo> {

    public LocalVideoAdapter(Context context) {
        super(context);
    }

    /**
     * Package-private and null by default; while null, a dialog choice only closes the dialog.
     */
    OnVideoMoreEventListener moreEventListener;

    @Override
    public int getLayoutId() {
        return R.layout.item_list_media_video;
    }

    @Override
    public void bindData(BaseViewHolder holder, final LocalVideo data, final int position) {

        ImageView thumbImage = (ImageView) holder.findView(R.id.video_thumb_view);
        ImageView playView = (ImageView) holder.findView(R.id.video_play_view);
        TextView descText = (TextView) holder.findView(R.id.desc_view);
        TextView timeText = (TextView) holder.findView(R.id.time_view);
        TextView addressText = (TextView) holder.findView(R.id.address_view);
        ImageView moreView = (ImageView) holder.findView(R.id.more_view);
        TextView durationText = (TextView) holder.findView(R.id.duration_view);
        TextView sizeText = (TextView) holder.findView(R.id.size_view);

        addressText.setText(data.address);
        timeText.setText(data.date);
        // Visibility is set on every bind because a recycled row keeps whatever visibility an
        // earlier bind left on these views.
        durationText.setVisibility(View.VISIBLE);
        sizeText.setVisibility(View.VISIBLE);

        descText.setVisibility(View.GONE);
        // The local file path is handed to ImageLoader as the URL, so the thumbnail is drawn from
        // the video file itself; the placeholder also stands in when loading fails.
        ImageLoader.newRequest(getContext())
                .setUrl(data.path)
                .setPlaceholderId(R.drawable.list_placeholder)
                .setErrorId(R.drawable.list_placeholder)
                .into(thumbImage);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaActionDialog actionDialog = new MediaActionDialog(getContext());
                actionDialog.setActionItems(MediaActionDialog.circleActionItems());
                actionDialog.setOnEventClickListener(new MediaActionDialog.OnEventClickListener() {
                    @Override
                    public void onEventClick(Dialog dialog, MediaActionDialog.Type type) {
                        // The dialog is closed first, whether or not a listener is registered.
                        dialog.dismiss();
                        if (moreEventListener != null) {
                            // The item is looked up again by the position captured at bind time,
                            // not taken from the bound data parameter.
                            moreEventListener.onMoreEvent(type, getItem(position));
                        }
                    }
                });
                actionDialog.show();
                // The action title is hidden only after show() has been called on the dialog.
                actionDialog.setActionTitleVisibility(View.GONE);
            }
        });

        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WideAnglePlayActivity.start(getContext(), getItem(position));
            }
        });
        // The size is read from the file on disk at each bind, not stored in the model, and
        // CacheUtils.formatSize turns the byte count into display text.
        sizeText.setText(CacheUtils.formatSize(FileUtil.getFileSize(data.path)));
        // The duration comes from the model field and is turned into display text by
        // TimeFormatUtils.
        durationText.setText(TimeFormatUtils.formatDuration(data.duration));
    }

    public void setOnVideoMoreEventClickListener(OnVideoMoreEventListener listener) {
        moreEventListener = listener;
    }

    public interface OnVideoMoreEventListener {
        void onMoreEvent(MediaActionDialog.Type type, LocalVideo video);
    }

}
