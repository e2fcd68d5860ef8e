/*
 * Lists a user's posts in swipe rows that pull out a delete button. openLayouts records rows that
 * finished opening, so at most one stays open. Starting to open a row closes the others, and
 * tapping delete or the row first closes every open row. A row tap opens the post's detail only
 * when no row was open. The delete tap is reported through OnDeleteClickListener, which the caller
 * sets.
 */
package com.valriro.plaza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.valriro.business.model.PlazaRecord;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.common.PlazaImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * des.
 * 帖子适配器
 */
public class PlazaRecordAdapter extends BaseRecyclerAdapter<PlazaRecord> {

    /**
     * 删除事件
     */
    private OnDeleteClickListener deleteListener;

    /**
     * 展开状态的 滑动
     */
    private List<SwipeLayout> openLayouts = new ArrayList<>();


    public PlazaRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_plaza_record;
    }

    @Override
    public void convert(BaseViewHolder holder, final PlazaRecord data, final int position) {

        SwipeLayout swipeLayout = holder.findView(R.id.swipe_layout);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // The row now opening is skipped and the list is then cleared; onOpen adds that
                // row back once it is fully open.
                for (SwipeLayout openLayout : openLayouts) {
                    if (null != openLayout && openLayout != layout && openLayout.isRightSwipeEnabled()) {
                        openLayout.close(true);
                    }
                }
                openLayouts.clear();
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Only rows that reach the fully open state are tracked.
                openLayouts.add(layout);
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });

        TextView contentView = holder.findView(R.id.content_view);

        ImageView imageView = holder.findView(R.id.image_view);
        TextView timeView = holder.findView(R.id.time_view);
        TextView deleteView = holder.findView(R.id.delete_view);
        ViewGroup imageLayout = holder.findView(R.id.image_layout);
        ImageView videoView = holder.findView(R.id.video_view);
        contentView.setText(data.getContent());
        timeView.setText(data.getFriendly_date());
        // show_type 1 is text only, 2 shows the image, and 3 shows the image plus the video icon.
        // Any other value leaves the visibility from the row's previous binding.
        if (data.show_type == 1) {
            imageLayout.setVisibility(View.GONE);
        } else if (data.show_type == 2) {
            imageLayout.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            PlazaImageLoader.loadImage(getContext3(), data.getImage(), imageView, R.drawable.grid_placeholder);
        } else if (data.show_type == 3) {
            imageLayout.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            PlazaImageLoader.loadImage(getContext3(), data.getImage(), imageView, R.drawable.grid_placeholder);
        }

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open rows are closed and forgotten before the delete is reported.
                for (SwipeLayout openLayout : openLayouts) {
                    if (null != openLayout && openLayout.isRightSwipeEnabled()) {
                        openLayout.close(true);
                    }
                }
                openLayouts.clear();
                if (deleteListener != null) {
                    // The item is read at the position captured when the row was bound.
                    deleteListener.onDelete(getData().get(position), position);
                }
            }
        });

        holder.findView(R.id.click_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a row is open, the first tap only closes it. A tap with none open opens the
                // detail for this position and the post's topic_square_id.
                if (!CollectionUtils.isEmpty(openLayouts)) {
                    for (SwipeLayout openLayout : openLayouts) {
                        if (null != openLayout && openLayout.isRightSwipeEnabled()) {
                            openLayout.close(true);
                        }
                    }
                    openLayouts.clear();
                } else {
                    RouterHolder.getInstance().openContentDetails(position, getItem(position).topic_square_id,0);
                }
            }
        });

    }


    public void setOnDeleteClickListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteClickListener {
        void onDelete(PlazaRecord data, int position);
    }


}
