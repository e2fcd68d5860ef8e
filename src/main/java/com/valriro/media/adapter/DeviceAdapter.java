/*
 * Renders each Device as a list row: bindData fills the row's image, name, car number and device
 * number views, and routes a row click to an optional listener. The listener is registered through
 * setOnItemClickListener and read only when a click happens, so it can be set before or after rows
 * are bound.
 */
package com.valriro.media.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.model.Device;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.image.ImageLoader;
import com.valriro.media.R;

public class DeviceAdapter extends BaseRecyclerAdapter<Device> {


    public DeviceAdapter (Context context) {
        super(context);

    }

    /**
     * Null until setOnItemClickListener is called; while it is null, row clicks do nothing.
     */
    private OnItemClickListener itemClickListener;

    @Override
    public int getLayoutId() {
        return R.layout.item_list_media_device;
    }

    @Override
    public void bindData(final BaseViewHolder holder, Device device, final int position) {
        TextView titleView = (TextView) holder.findView(R.id.device_title);
        TextView descView = (TextView) holder.findView(R.id.device_desc);
        ImageView imageView = (ImageView) holder.findView(R.id.device_image);
        TextView numberView = (TextView) holder.findView(R.id.device_number);

        ImageLoader.newRequest(getContext())
                .setUrl(device.image)
                .setPlaceholderId(R.drawable.device_placeholder)
                .setErrorId(R.drawable.device_placeholder)
                .into(imageView);
        titleView.setText(device.getName());
        // INVISIBLE rather than GONE keeps the description's space, so rows with and without a car
        // number keep the same layout height.
        if (!TextUtils.isEmpty(device.getCarNum())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(device.getCarNum());
        } else {
            descView.setVisibility(View.INVISIBLE);
        }
        // The device number is substituted into the device_num format string, so that resource
        // decides the surrounding text.
        numberView.setText(getContext().getString(R.string.device_num, device.getDeviceNo()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Hands over the row's root view and the item looked up by the position
                    // captured when this row was bound.
                    itemClickListener.onItemClick(holder.itemView, getItem(position));
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Device device);
    }

}
