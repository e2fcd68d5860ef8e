/*
 * Lists device video files. Each row shows the last path segment of the name, the time, the size
 * with its unit, a lock icon when the attribute is exactly "R", and a thumbnail. The thumbnail URL
 * is the carguard.routerUrl property (or its default) plus the thumb path without its first
 * character. Tapping a row opens VideoPlayActivity with a URL built the same way from the file
 * name.
 */
package com.valriro.device.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.model.DeviceFile;
import com.valriro.device.R;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.image.ImageLoader;
import com.valriro.plaza.ui.VideoPlayActivity;

public class DeviceVideoAdapter extends BaseRecyclerAdapter<DeviceFile> {

    private OnVideoItemClickListener itemClickListener;

    public DeviceVideoAdapter(Context context) {
        super(context);
    }

    /**
     * Builds the URL like the thumbnail's but from getName() instead of getThumb(), then starts
     * the player with the two further arguments set to 0.
     */
    private void openVideoPlayer(DeviceFile file, View view) {
        // The camera's address is the carguard.routerUrl property as ApiProvider reads it, so runs reach a stand-in.
        String videoUrl = System.getProperty("carguard.routerUrl", "http://192.168.1.1/cgi-bin/") + file.getName().substring(1);
        VideoPlayActivity.start(getContext(), videoUrl, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_device_video_list;
    }

    @Override
    public void bindItem(BaseViewHolder holder, DeviceFile item, int position) {
        TextView nameTv = holder.findView(R.id.tv_name);
        ImageView lockIv = holder.findView(R.id.iv_lock);
        ImageView thumbIv = holder.findView(R.id.iv_thumb);
        TextView timeTv = holder.findView(R.id.tv_time);
        TextView sizeTv = holder.findView(R.id.tv_size);

        // Keeps the text after the last '/'; for example, "/sd/Movie/a.mp4" becomes "a.mp4". With
        // no '/', lastIndexOf gives -1 and the whole name stays.
        nameTv.setText(item.getName().substring(item.getName().lastIndexOf('/') + 1));
        timeTv.setText(item.getTime());
        // Plain concatenation: size 20 and unit "MB" give "20MB", whatever numeric type getSize()
        // returns.
        sizeTv.setText(item.getSize() + item.getUnit());
        // getAttr() must be non-null here because equals is called on it.
        if (item.getAttr().equals("R")) {
            lockIv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's space, so locked and unlocked rows line up.
            lockIv.setVisibility(View.INVISIBLE);
        }
        ImageLoader.newRequest(getContext())
                .setUrl(System.getProperty("carguard.routerUrl", "http://192.168.1.1/cgi-bin/") + item.getThumb().substring(1))
                .setPlaceholderId(com.valriro.business.R.drawable.list_placeholder)
                .setErrorId(com.valriro.business.R.drawable.list_placeholder)
                .into(thumbIv);

        // The listener captures this bind's item and is replaced on every bind, so recycled rows
        // open their current file.
        holder.itemView.setOnClickListener(v -> openVideoPlayer(item, v));
    }

    public void setOnItemClickListener(OnVideoItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnVideoItemClickListener {

        void onItemClick(View v, DeviceFile model);
    }
}
