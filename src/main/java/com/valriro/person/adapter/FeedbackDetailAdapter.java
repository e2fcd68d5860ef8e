/*
 * Renders one entry of a feedback conversation, showing its content and creation time. Entries of
 * type 2 get lighter text, a dotted background and, when they carry image URLs, an inner grid of
 * loaded images. Other types get darker text, a gray background and no grid. Entries flagged
 * is_reply show a reply area, and tapping it passes the entry's id to the listener registered
 * through setOnRelpyClickListener.
 */
package com.valriro.person.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valriro.business.adapter.CommonAdapter;
import com.valriro.business.adapter.CommonViewHolder;
import com.valriro.business.model.FeedbackDetail;
import com.valriro.business.widget.MyGridView;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.image.ImageLoader;
import com.valriro.person.R;

import java.util.List;

public class FeedbackDetailAdapter extends BaseRecyclerAdapter<FeedbackDetail> {

    /**
     * Called without a null check, so it must be registered before any reply area can be tapped.
     */
    private OnReplyClickListener replyListener;

    public FeedbackDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_feedback_detail;
    }

    @Override
    public void convert(BaseViewHolder holder, final FeedbackDetail feedbackDetail, int i) {
        LinearLayout contentLayout = (LinearLayout) holder.findView(R.id.content_layout);
        TextView titleView = (TextView) holder.findView(R.id.title_view);
        TextView timeView = (TextView) holder.findView(R.id.time_view);
        GridView imageLayout = (MyGridView) holder.findView(R.id.image_layout);
        LinearLayout replyLayout = (LinearLayout) holder.findView(R.id.reply_layout);
        //图片显示适配器
        CommonAdapter gridViewAdapter = new CommonAdapter<String>(getContext(), feedbackDetail.image, R.layout.item_list_feedback_detail_image) {
            // A blank URL hides its image cell instead of loading it. The same placeholder is
            // shown while loading and on error.
            @Override
            public void convert(CommonViewHolder holder, String item, int i) {
                ImageView ivFeedback = (ImageView) holder.findView(R.id.iv_feedback);
                if (TextUtils.isEmpty(item)) {
                    ivFeedback.setVisibility(View.GONE);
                } else {
                    // 加载图片
                    ImageLoader.newRequest(FeedbackDetailAdapter.this.getContext())
                            .setUrl(item)
                            .setPlaceholderId(R.drawable.grid_placeholder)
                            .setErrorId(R.drawable.grid_placeholder)
                            .into(ivFeedback);
                }
            }
        };

        // Both branches set visibility because rows are recycled; if either branch were dropped, a
        // reused row could keep the reply area state of the item it showed before.
        if (feedbackDetail.is_reply){
            //回复按钮显示
            replyLayout.setVisibility(View.VISIBLE);
        }else {
            //回复按钮隐藏
            replyLayout.setVisibility(View.GONE);
        }
        // Set again on every bind so that a recycled row reports the id of the item it currently
        // shows.
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyListener.onReply(feedbackDetail.id);
            }
        });

        //设置内容
        titleView.setText(feedbackDetail.content);
        //设置时间
        timeView.setText(feedbackDetail.createtime);

        // The grid adapter is built for every row but attached only here, and only when the image
        // list is non-null and has at least one entry.
        if (feedbackDetail.type == 2) {
            titleView.setTextColor(0xff666666);
            List<String> image = feedbackDetail.image;
            if (image != null && image.size() > 0){
                imageLayout.setVisibility(View.VISIBLE);
                imageLayout.setAdapter(gridViewAdapter);
            }else {
                imageLayout.setVisibility(View.GONE);
            }
            contentLayout.setBackgroundResource(R.drawable.shape_bac_dotted);
        } else {
            titleView.setTextColor(0xff333333);
            imageLayout.setVisibility(View.GONE);
            // Non-type-2 rows always hide the grid, even if the item has images.
            contentLayout.setBackgroundResource(R.drawable.shape_bac_gray);
        }
    }

    /**
     * The value delivered is the feedback item's id field, not its position in the list.
     */
    public interface OnReplyClickListener {
        void onReply(int index);
    }

    public void setOnRelpyClickListener(OnReplyClickListener replyListener) {
        this.replyListener = replyListener;
    }
}
