/*
 * Generic adapter that inflates plaza_image_video_layout for each item of type T. convert looks up
 * the image, video container, video thumbnail, play icon and time views but sets no values on
 * them, so each row shows the layout as declared.
 */
package com.valriro.plaza.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.plaza.R;

import java.util.List;

public class PlazaImageVideoAdapter<T> extends BaseRecyclerAdapter<T> {

    public PlazaImageVideoAdapter(Context context) {
        super(context);
    }

    public PlazaImageVideoAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.plaza_image_video_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, T data, int position) {
        ImageView ivImage = holder.findView(R.id.iv_image);
        RelativeLayout rlVideo = holder.findView(R.id.rl_video);
        ImageView ivVideoImag = holder.findView(R.id.iv_video_imag);
        ImageView ivPlay = holder.findView(R.id.iv_play);
        TextView tvTime = holder.findView(R.id.tv_time);


    }
}
