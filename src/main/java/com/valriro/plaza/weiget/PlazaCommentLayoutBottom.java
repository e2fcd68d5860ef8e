/*
 * Bottom bar under a comment item, with a comment box, a praise icon and a share icon.
 * setParameters supplies the target ids, module, position and like flag, and adjusts the bar. The
 * click handler then uses those stored values: the comment box opens a CommentDialog aimed at
 * topic_square_id and pid, the praise icon sends a praise request, and the share icon forwards to
 * the listener from setShareOnClickListener.
 */
package com.valriro.plaza.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.model.PlazaConcentration;
import com.valriro.plaza.R;
import com.valriro.plaza.comment.CommentDialog;
import com.valriro.plaza.common.PlazaPraiseHelper;

/**
 * 评论 item 底部
 */
public class PlazaCommentLayoutBottom extends FrameLayout implements View.OnClickListener {
    private TextView tvComment;
    private ImageView ivPraise;
    private ImageView ivShare;
    private PlazaPraiseHelper plazaPraiseHelper;
    private PlazaConcentration.ListConcentration listConcentration;
    /**
     * Until setParameters runs, these hold 0 or null, and clicks use those defaults.
     */
    private int topic_square_id;
    private String pid;
    private int module;
    private int position;
    private int is_like;

    public PlazaCommentLayoutBottom(Context context) {
        this(context, null);
    }

    public PlazaCommentLayoutBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaCommentLayoutBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.plaza_comment_layout_bottom, this);
        this.context=context;
        tvComment = findViewById(R.id.tv_comment);
        ivPraise = findViewById(R.id.iv_praise);
        ivShare = findViewById(R.id.iv_share);
        tvComment.setOnClickListener(this);
        ivPraise.setOnClickListener(this);
        ivShare.setOnClickListener(this);

    }

    private Context context;
    private CommentDialog commentDialog;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_comment) {//评论dialog
            // The dialog is built once, but its target is set again on every tap, so it follows
            // the latest setParameters values.
            if(commentDialog==null)
                commentDialog = new CommentDialog(getContext());
            commentDialog.setTarget(topic_square_id, pid);
            commentDialog.show();
        } else if (v.getId() == R.id.iv_praise) {//点赞
            if (plazaPraiseHelper == null) {
                plazaPraiseHelper = new PlazaPraiseHelper();
            }
            // The topic square id is passed in two argument slots, with 2 between the context and
            // the second copy; the praise icon is handed over as well.
            plazaPraiseHelper.requestPraise(topic_square_id, module, null, ivPraise, position, context, 2, topic_square_id);
        } else if (v.getId() == R.id.iv_share) {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
    }

    /**
     * 给dialogcommnet赋值
     */
    public void setParameters(int topic_square_id, String pid, int module, int position, int is_like) {
        this.topic_square_id = topic_square_id;
        this.pid = pid;
        this.module = module;
        this.position = position;
        this.is_like = is_like;
        // Module 2 hides praise and share, leaving only the comment box with a reply hint; other
        // modules leave both icons as they were.
        if (module == 2) {
            ivPraise.setVisibility(GONE);
            ivShare.setVisibility(GONE);
            tvComment.setHint(getContext().getString(R.string.plaza_reply_two_sentences));
        }
        // Only 0 shows the plain praise icon; any other value shows the red one.
        if (is_like == 0) {
            ivPraise.setBackground(getResources().getDrawable(R.drawable.icon_plaza_praise));
        } else
            ivPraise.setBackground(getResources().getDrawable(R.drawable.icon_plaza_praise_red));
    }

    private OnClickListener onClickListener;

    public void setShareOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
