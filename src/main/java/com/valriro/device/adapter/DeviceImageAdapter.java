/*
 * Shows one device photo per grid cell with its time, its size with unit and a thumbnail. The
 * thumbnail URL is the carguard.routerUrl system property (or its default) plus the file name
 * without its first character. Tapping a cell opens ImagePlayActivity with a one-entry list
 * holding that same URL.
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
import com.valriro.plaza.ui.ImagePlayActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceImageAdapter extends BaseRecyclerAdapter<DeviceFile> {

    private OnImageClickListener itemClickListener;

    public DeviceImageAdapter(Context context) {
        super(context);
    }

    /**
     * Starts the image viewer at index 0 of the given list, which bindItem fills with only the
     * tapped photo.
     */
    private void openImagePlayer(List<String> images, View view) {
        ImagePlayActivity.start(getContext(), images, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_device_image_list;
    }

    @Override
    public void bindItem(BaseViewHolder holder, DeviceFile item, int position) {
        ImageView thumbIv = holder.findView(R.id.iv_thumb);
        TextView timeTv = holder.findView(R.id.tv_time);
        TextView sizeTv = holder.findView(R.id.tv_size);

        timeTv.setText(item.getTime());
        // %d requires getSize() to be an integer type; for example, size 512 and unit "KB" give
        // "512KB".
        sizeTv.setText(String.format("%d%s", item.getSize(), item.getUnit()));
        // The camera's address is the carguard.routerUrl property as ApiProvider reads it, so runs reach a stand-in.
        ImageLoader.newRequest(getContext())
                .setUrl(System.getProperty("carguard.routerUrl", "http://192.168.1.1/cgi-bin/") + item.getName().substring(1))
                .setPlaceholderId(com.valriro.business.R.drawable.list_placeholder)
                .setErrorId(com.valriro.business.R.drawable.list_placeholder)
                .into(thumbIv);

        // The list is built the same way as the thumbnail URL, so the viewer opens exactly the
        // image shown in the cell.
        List<String> photos = new ArrayList<>();
        photos.add(System.getProperty("carguard.routerUrl", "http://192.168.1.1/cgi-bin/") + item.getName().substring(1));

        // The lambda captures this bind's list, and each bind replaces the listener, so a recycled
        // cell always opens its current photo.
        holder.itemView.setOnClickListener(v -> openImagePlayer(photos, v));
    }

    public void setOnItemClickListener(OnImageClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnImageClickListener {

        void onItemClick(View v, DeviceFile model);
    }
}
