/*
 * Shows MediaVideo rows in the same row layout as local videos, with a thumbnail, address, add
 * time, optional title, duration and size taken from the model. The more view opens the same
 * share-and-action MediaActionDialog used for images and forwards the chosen type with the item to
 * a MediaVideoActionListener. The play view picks a player by the item's shape. If Wi-Fi is not
 * connected and the Wi-Fi reminder setting is enabled, it first asks for confirmation in a
 * MessageDialog and starts playback only from the confirm button.
 */
package com.valriro.media.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.cache.SettingsPrefs;
import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.dialog.MessageDialog;
import com.valriro.business.model.LocalVideo;
import com.valriro.business.model.MediaVideo;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.utils.NetworkUtils;
import com.valriro.media.FlatAnglePlayActivity;
import com.valriro.media.R;
import com.valriro.media.WideAnglePlayActivity;
import com.valriro.media.listener.MediaVideoActionListener;

public class MediaVideoAdapter extends BaseRecyclerAdapter<MediaVideo>{

    public MediaVideoAdapter(Context context) {
        super(context);
    }
    /**
     * Package-private and null until setOnVideoMoreEventClickListener is called; while null,
     * dialog choices only dismiss the dialog.
     */
    MediaVideoActionListener moreEventListener;

    @Override
    public int getLayoutId() {
        return R.layout.item_list_media_video;
    }

    @Override
    public void bindData(BaseViewHolder holder, final MediaVideo data, final int position) {
        final ImageView thumbImage = (ImageView) holder.findView(R.id.video_thumb_view);
        ImageView playView = (ImageView) holder.findView(R.id.video_play_view);
        TextView descText = (TextView) holder.findView(R.id.desc_view);
        TextView timeText = (TextView) holder.findView(R.id.time_view);
        TextView addressText = (TextView) holder.findView(R.id.address_view);
        ImageView moreView = (ImageView) holder.findView(R.id.more_view);
        TextView durationText = (TextView) holder.findView(R.id.duration_view);
        TextView sizeText = (TextView) holder.findView(R.id.size_view);

        addressText.setText(data.address);
        timeText.setText(data.addTimeDate);
        // Both branches set visibility because rows are recycled and may have hidden or shown the
        // description for an earlier item.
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
                    public void onEventClick(Dialog dialog, MediaActionDialog.Type type) {
                        dialog.dismiss();
                        if (moreEventListener != null) {
                            moreEventListener.onVideoAction(type, getItem(position));
                        }
                    }
                });
                actionDialog.show();
            }
        });

        // Unlike LocalVideoAdapter, the thumbnail comes from a separate thumbnail URL rather than
        // from the video url itself.
        ImageLoader.newRequest(getContext())
                .setUrl(data.thumbnail)
                .setPlaceholderId(R.drawable.list_placeholder)
                .setErrorId(R.drawable.list_placeholder)
                .into(thumbImage);

        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提醒用户Wifi连接
                if (!NetworkUtils.isWifiConnected(getContext()) &&SettingsPrefs.isWifiRemindEnabled(getContext())) {
                    // The prompt appears only when both conditions hold. For example, on mobile
                    // data with the reminder switched off, nothing is asked and the else branch
                    // starts playback at once.
                    MessageDialog.Builder builder = new MessageDialog.Builder(getContext());
                    builder.setTitle(R.string.title_prompt);
                    builder.setMessage(R.string.msg_monitor_network);
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The item is re-read by position when the user confirms, which
                            // shadows the bound data parameter with the adapter's entry at that
                            // moment.
                            MediaVideo data = getItem(position);
                            // shape "1" is played in the wide-angle player
                            if ("1".equals(data.getShape())) {
                                // The wide-angle player takes a LocalVideo, so a new one is built
                                // carrying only the remote url as its path, with no other fields
                                // copied.
                                LocalVideo video = new LocalVideo();
                                video.path = data.url;
                                WideAnglePlayActivity.start(getContext(), video);
                            } else {
                                // Every other shape value, including null, sends the MediaVideo
                                // itself to the flat player.
                                FlatAnglePlayActivity.start(getContext(), data);
                            }
                        }
                    });
                    // Cancelable, so backing out of the prompt starts no playback, just like the
                    // cancel button.
                    builder.setCancelable(true);
                    builder.create().show();
                } else {
                    // Repeats the shape-based player choice of the confirm path for the no-prompt
                    // case, so both copies must change together when player selection changes.
                    MediaVideo data = getItem(position);
                    // shape "1" is played in the wide-angle player
                    if ("1".equals(data.getShape())) {
                        LocalVideo video = new LocalVideo();
                        video.path = data.url;
                        WideAnglePlayActivity.start(getContext(), video);
                    } else {
                        FlatAnglePlayActivity.start(getContext(), data);
                    }
                }
            }
        });



        // Duration and size are set straight from the model's getters, with none of the formatting
        // that LocalVideoAdapter applies.
        durationText.setText(data.getDuration());
        sizeText.setText(data.getSize());
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding of dialog choices.
     */
    public void setOnVideoMoreEventClickListener(MediaVideoActionListener listener) {
        this.moreEventListener = listener;
    }
}
