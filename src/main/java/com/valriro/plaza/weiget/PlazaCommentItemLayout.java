/*
 * Renders one comment row: avatar, user name, praise control, text, time and a reply label.
 * setData fills the views and wires the clicks. Taps on the avatar or name open
 * PlazaHePlazaActivity for the comment's author. Taps on the reply label are forwarded to whatever
 * listener setReplyOnClickListener last stored.
 */
package com.valriro.plaza.weiget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.model.Comment;
import com.valriro.plaza.R;
import com.valriro.plaza.common.PlazaImageLoader;
import com.valriro.plaza.ui.activity.PlazaHePlazaActivity;

/**
 * 评论 item
 */
public class PlazaCommentItemLayout extends FrameLayout {
    private ImageView roundImageView;
    private TextView tvHeadName;

    private PlazaPraiseLayout tvPlazaPraise;
    private TextView tvComment;
    private TextView tvTime;
    private TextView tvReply;
    private View dividerView;

    public PlazaCommentItemLayout(Context context) {
        this(context, null);
    }

    public PlazaCommentItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaCommentItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.plaza_comment_item, this);
        roundImageView = findViewById(R.id.iv_head);
        tvHeadName = findViewById(R.id.tv_head_name);
        tvPlazaPraise = findViewById(R.id.pp_plaza_praise_layout);
        tvComment = findViewById(R.id.tv_comment);
        tvTime = findViewById(R.id.tv_time);
        tvReply = findViewById(R.id.tv_reply);
        dividerView = findViewById(R.id.v);
    }

    /**
     * Read when the reply label is tapped, not when setData runs, so it may be set before or after
     * setData; while it is null, taps are ignored.
     */
    public View.OnClickListener onClickListener;

    public void setData(Comment.ListBean listBean, int putPose, int type) {
        PlazaImageLoader.loadImage(getContext(), listBean.getAvatar(), roundImageView, R.drawable.img_user_default_avatar);
        tvHeadName.setText(listBean.getUsername());
        // The praise layout gets 2 here, plus the position and type as received.
        tvPlazaPraise.setData(listBean, 2, putPose,type);
        tvComment.setText(listBean.getDiscuss_content());
        tvTime.setText(listBean.getFriendlyDate());
        // A count of 0 shows only the reply label; otherwise the count is prepended, so 5 replies
        // become "5" followed by the label text.
        tvReply.setText(listBean.getReply_count() == 0? getResources().getString(R.string.plaza_reply):(listBean.getReply_count() + getResources().getString(R.string.plaza_reply)));
        tvReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onClick(v);
            }
        });
        // Type 1 hides the divider; other types leave its visibility as it was.
        if (type==1)
            dividerView.setVisibility(GONE);
        roundImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                start( listBean);
            }
        });
        tvHeadName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                start( listBean);
            }
        });
    }

    private void start(Comment.ListBean listBean){
        Intent intent = new Intent(getContext(), PlazaHePlazaActivity.class);
        // The numeric id is turned into a String by concatenation, so the receiving activity reads
        // "user_id" as a string extra.
        intent.putExtra("user_id", listBean.getUser_id() + "");
        getContext().startActivity(intent);
    }

    /**
     * 是否显示二级
     */
    public void setReplyHideVisibility(boolean visibility) {
        // A true flag hides the reply label and a false flag shows it.
        if (visibility) {
            tvReply.setVisibility(GONE);
        } else {
            tvReply.setVisibility(VISIBLE);
        }

    }

    public void setReplyOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
