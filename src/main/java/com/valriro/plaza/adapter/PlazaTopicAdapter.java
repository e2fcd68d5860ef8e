/*
 * Binds topic items into the plaza_topics_item row: an image, a rank badge, a title, a
 * description, and read and join counts. bindItem skips any item that isn't a
 * PlazaThematicList.ListBean. It looks up the row's views into shared fields and sets the divider
 * and click handler, then calls bindData, which reads those fields, so the lookups must happen
 * first on each bind. Clicks go to the listener given to setOnItemClickListener, if one is set.
 */
package com.valriro.plaza.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.model.PlazaThematicList;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.plaza.R;
import com.valriro.plaza.common.PlazaImageLoader;
import com.valriro.plaza.listener.OnItemClickListener;
import com.valriro.plaza.util.TextFormatUtils;

import java.util.List;

public class PlazaTopicAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * These view fields hold only the views of the row bound most recently; each bindItem call
     * overwrites them before bindData uses them.
     */
    private ImageView headImage;
    private ImageView topIcon;
    private TextView titleView;
    private TextView contentView;
    private TextView readView;
    private TextView joinView;
    /**
     * Clicks are ignored while this is null.
     */
    private OnItemClickListener<T> itemClickListener;

    public PlazaTopicAdapter(Context context) {
        super(context);
    }

    public PlazaTopicAdapter(Context context, List<T> data) {
        super(context, data);
    }

    private void bindData(PlazaThematicList.ListBean data, int position) {
        PlazaImageLoader.loadImage(headImage.getContext(), data.getImage_url(), headImage, R.drawable.grid_placeholder);
        // The badge is made visible first because a recycled row may have been hidden by the
        // default branch when it showed a later position.
        topIcon.setVisibility(View.VISIBLE);
        // The first three topics get a rank badge
        switch (position) {
            case 0:
                topIcon.setImageDrawable(topIcon.getResources().getDrawable(R.drawable.plaza_one));
                break;
            case 1:
                topIcon.setImageDrawable(topIcon.getResources().getDrawable(R.drawable.plaza_two));
                break;
            case 2:
                topIcon.setImageDrawable(topIcon.getResources().getDrawable(R.drawable.plaza_three));
                break;
            // Position 3 and beyond hide the badge, so the fourth topic shows no icon.
            default:
                topIcon.setVisibility(View.GONE);
                break;
        }
        titleView.setText(data.getTitle_text());
        contentView.setText(data.getDescription());

        // The count and the localized suffix text both go to TextFormatUtils, which builds the
        // label.
        readView.setText(TextFormatUtils.formatCountWithSuffix(getContext(), data.getRead_count(),
                getContext().getResources().getString(R.string.plaza_person_read)));
        joinView.setText(TextFormatUtils.formatCountWithSuffix(getContext(), data.getJoin_count(),
                getContext().getResources().getString(R.string.plaza_join)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.plaza_topics_item;
    }

    @Override
    public void bindItem(BaseViewHolder holder, T data, int position) {
        if (!(data instanceof PlazaThematicList.ListBean)) {
            return;
        }

        headImage = (ImageView) holder.findView(R.id.iv_head);

        topIcon = (ImageView) holder.findView(R.id.iv_top);

        titleView = (TextView) holder.findView(R.id.tv_title);

        contentView = (TextView) holder.findView(R.id.tv_content);

        readView = (TextView) holder.findView(R.id.tv_read);

        joinView = (TextView) holder.findView(R.id.tv_join);

        View v = holder.findView(R.id.v);
        // Only the last item hides the divider: with 5 items, position 4 hides it and positions 0
        // to 3 show it.
        if (getData().size() - 1 == position) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks; data and position are the values captured at bind time.
        holder.findView(R.id.rl_container).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, data, position);
                        }
                    }
                }
        );

        bindData((PlazaThematicList.ListBean) data, position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
