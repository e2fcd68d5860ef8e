/*
 * Binds each comment into a PlazaCommentItemLayout, passing its position plus the viewType and
 * hideReply values set through setReplyOptions. Taps on the reply control are forwarded to the
 * listener from setItemOnClickListener. Both options are read during binding, so changing them
 * affects only rows bound afterwards.
 */
package com.valriro.plaza.adapter;

import android.content.Context;
import android.view.View;

import com.valriro.business.model.Comment;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.plaza.R;
import com.valriro.plaza.listener.OnItemClickListener;
import com.valriro.plaza.weiget.PlazaCommentItemLayout;

import java.util.List;

public class PlazaCommentAdapter extends BaseRecyclerAdapter<Comment.ListBean> {

    private boolean hideReply;
    private int viewType;

    private OnItemClickListener itemClickListener;


    public PlazaCommentAdapter(Context context) {
        super(context);
    }

    public PlazaCommentAdapter(Context context, List<Comment.ListBean> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.plaza_comment_adapter_item;
    }

    @Override
    public void convert(BaseViewHolder holder, final Comment.ListBean data, final int position) {
        PlazaCommentItemLayout itemLayout = holder.findView(R.id.plaza_comment_item_layout);
        itemLayout.setData(data, position, viewType);
        itemLayout.setReplyHideVisibility(hideReply);
        itemLayout.setReplyOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setItemOnClickListener must be
                // called before any reply can be tapped.
                itemClickListener.onItemClick(v, data, position);
            }
        });
    }

    public void setReplyOptions(boolean hideReply, int viewType) {

        this.hideReply = hideReply;
        this.viewType = viewType;
    }

    public void setItemOnClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
