/*
 * Binds Notify items to swipeable rows, each showing a title, a time and an unread dot. Rows whose
 * swipe menu finishes opening are recorded in swipeLayouts, a list shared by every row's
 * listeners. Recorded rows are closed and the record cleared when another row starts to open, when
 * a delete button is tapped, or when a row is tapped while menus are open. A row tap with no menu
 * open reports status-2 items to the read listener, then opens the feedback detail screen for type
 * 2 or the prohibit detail screen otherwise. Delete taps pass the item and its position to the
 * delete listener.
 */
package com.valriro.person.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.valriro.business.model.Notify;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.person.R;
import com.valriro.person.setting.FeedbackDetailActivity;
import com.valriro.person.setting.ProhibitDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class NotifyListAdapter extends BaseRecyclerAdapter<Notify> {

    private OnDeleteClickListener deleteListener;
    private OnReadClickListener readListener;
    // 滑动的layout
    private List<SwipeLayout> swipeLayouts = new ArrayList<>();

    public NotifyListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_notify;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnReadClickListener(OnReadClickListener readListener) {
        this.readListener = readListener;
    }


    @Override
    public void convert(BaseViewHolder holder, final Notify notify, final int position) {

        SwipeLayout swipeLayout = (SwipeLayout) holder.findView(R.id.swipe_layout);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Closes every recorded row except the one now opening, then clears the record.
                // The opening row is added back in onOpen once it settles.
                for (SwipeLayout swipe : swipeLayouts) {
                    if (swipe != null && swipe != layout && swipe.isRightSwipeEnabled()) {
                        swipe.close(true);
                    }
                }
                swipeLayouts.clear();
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                swipeLayouts.add(layout);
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
        TextView contentView = (TextView) holder.findView(R.id.content_view);
        ImageView iconView = (ImageView) holder.findView(R.id.icon_notify);
        TextView timeView = (TextView) holder.findView(R.id.time_view);
        final TextView deleteView = (TextView) holder.findView(R.id.delete_view);
        ImageView iv_is_read = (ImageView) holder.findView(R.id.iv_is_read);
        contentView.setText(notify.title);
        timeView.setText(notify.create_time);
        // Any status other than 1 shows the unread dot, but only status 2 triggers the read
        // callback on tap.
        if (notify.status != 1) {
            // 未读
            iv_is_read.setVisibility(View.VISIBLE);
        } else {
            iv_is_read.setVisibility(View.GONE);
        }
        //删除点击事件
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every recorded menu, including this row's own, before the delete is
                // reported.
                for (SwipeLayout swipe : swipeLayouts) {
                    if (swipe != null && swipe.isRightSwipeEnabled()) {
                        swipe.close(true);
                    }
                }
                swipeLayouts.clear();
                if (deleteListener != null) {
                    // Looks the item up by the position captured at bind time, so it reports
                    // whatever currently sits at that index.
                    deleteListener.onDelete(getData().get(position), position);
                }
            }
        });

        holder.findView(R.id.click_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While any menu is recorded as open, a tap only closes the menus. Navigation and
                // the read callback happen only on a tap with none open.
                if (!CollectionUtils.isEmpty(swipeLayouts)) {
                    for (SwipeLayout swipe : swipeLayouts) {
                        if (swipe != null && swipe.isRightSwipeEnabled()) {
                            swipe.close(true);
                        }
                    }
                    swipeLayouts.clear();
                } else {
                    // 未读
                    if (notify.status == 2) {
                        // readListener is called without a null check, so it must be set before a
                        // status-2 row is tapped.
                        readListener.onRead(getData().get(position), position);
                    }
                    // Type 2 opens the feedback detail screen and any other type opens the
                    // prohibit detail screen. Both receive relation_id.
                    if (notify.type == 2) {
                        FeedbackDetailActivity.start(getContext(), notify.relation_id);
                    } else {
                        ProhibitDetailActivity.launch(getContext(), notify.relation_id);
                    }
                }
            }
        });
    }


    public interface OnDeleteClickListener {
        void onDelete(Notify notify, int position);
    }

    public interface OnReadClickListener {
        void onRead(Notify notify, int position);
    }


}
