/*
 * Binds one feed item to a row: the constructor looks up the avatar, name, time, follow label,
 * expandable body, read count and like, comment and share views once, and onBind fills them from
 * the item when it is a PlazaConcentration.ListConcentration. followText and isLiked turn the
 * server's integer flags into the follow label and the choice of like icon.
 */
package com.valriro.plaza.adapter2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valriro.business.adapter.BaseRecyclerAdapter;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.widget.textview.ExpandableTextView;
import com.valriro.plaza.R;
import com.valriro.plaza.common.PlazaImageLoader;

import java.util.List;

public class PlazaViewHolder<T> extends BaseRecyclerAdapter.RecyclerViewHolder<T> {
    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////
    private TextView nameView;
    private TextView timeView;
    private TextView followView;
    private ExpandableTextView contentView;

    /**
     * 点赞数
     */
    private TextView praiseView;

    /**
     * 评论数
     */
    private TextView commentView;

    private TextView shareView;

    private TextView readCountView;

    private RoundedImageView avatarView;

    /**
     * Each child view is found once per holder, so that repeated onBind calls on a recycled row
     * only set values.
     */
    public PlazaViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_head);
        nameView = itemView.findViewById(R.id.tv_head_name);
        timeView = itemView.findViewById(R.id.tv_time);
        followView = itemView.findViewById(R.id.tv_follow);
        contentView = itemView.findViewById(R.id.etv_content);
        readCountView = itemView.findViewById(R.id.tv_read_number);
        praiseView = itemView.findViewById(R.id.tv_plaza_praise);
        commentView = itemView.findViewById(R.id.tv_plaza_comment);
        shareView = itemView.findViewById(R.id.tv_plaza_share);
    }

    @Override
    protected void onBind(T data, List<T> dataList, int position) {
        // Only this item type is bound; for any other type the views keep whatever text and images
        // they already hold.
        if (data instanceof PlazaConcentration.ListConcentration) {
            Drawable drawable;
            PlazaConcentration.ListConcentration listConcentration = (PlazaConcentration.ListConcentration) data;
            //头像
            PlazaImageLoader.loadImage(avatarView.getContext(), listConcentration.getAvatar(), avatarView, R.drawable.grid_placeholder);
            //用户名
            nameView.setText(listConcentration.getUsername());
            //时间
            timeView.setText(listConcentration.getFriendlyDate());
            //是否关注
            followView.setText(followText(listConcentration.getIs_fans()));
            //内容
            contentView.setText(listConcentration.getBody());
            //浏览量
            readCountView.setText(listConcentration.getRead_count() + "");
            //点赞数
            praiseView.setText(listConcentration.getLike_count() + "");
            //判断列表中是否点赞了
            if (isLiked(listConcentration.getIs_like())) {
                drawable = praiseView.getContext().getResources().getDrawable(R.drawable.plaza_praise_t);
            } else {
                drawable = praiseView.getContext().getResources().getDrawable(R.drawable.plaza_praise);
            }
            if (drawable != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size first; the icon goes on the left of the like count.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Maps is_fans 1 to plaza_follow and 0 to plaza_no_follow; any other value, such as 2 or -1,
     * yields an empty label.
     */
    public String followText(int isFans) {
        switch (isFans) {
            case 1:
                return followView.getContext().getString(R.string.plaza_follow);
            case 0:
                return followView.getContext().getString(R.string.plaza_no_follow);
        }
        return "";
    }

    /**
     * Only exactly 1 counts as liked; 0, 2 and negatives all return false.
     */
    public boolean isLiked(int type) {
        if (type == 1) {
            return true;
        }
        return false;
    }
}
