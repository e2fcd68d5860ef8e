/*
 * Shows a comment in a grey block, together with the top discussion attached to it and the plaza
 * post it belongs to. setData stores the comment and position and toggles three regions: the
 * quoted discussion, the post image card and the post text. The two clickable containers wired in
 * the constructor use that stored comment: one opens the topic square details, the other opens the
 * two-level details activity. Clicks before setData, or after setData with null, do nothing.
 */
package com.valriro.plaza.weiget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valriro.business.model.Comment;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.widget.textview.ExpandableTextView;
import com.valriro.plaza.R;
import com.valriro.plaza.common.PlazaImageLoader;
import com.valriro.plaza.ui.activity.PlazaContentTwoLevelDetailsActivity;

/**
 * 评论  下方灰色输入
 */
public class PlazaCommentGreyLayout extends FrameLayout implements View.OnClickListener {
    private TextView tvDiscussUserName;
    private TextView tvDiscussComment;
    private ImageView ivGrayHead;
    private ExpandableTextView tvCommentContent;
    private CardView cvContainer;
    private View dividerView;


    public PlazaCommentGreyLayout(Context context) {
        this(context, null);
    }

    public PlazaCommentGreyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaCommentGreyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.plaza_comment_grey_layout, this);
        tvDiscussUserName = findViewById(R.id.tv_discuss_username);
        tvDiscussComment = findViewById(R.id.tv_discuss_comment);
        ivGrayHead = findViewById(R.id.iv_gray_head);
        tvCommentContent = findViewById(R.id.tv_comment_content);
        cvContainer = findViewById(R.id.cv_container);
        // Both containers share this one listener; onClick tells them apart by view id.
        findViewById(R.id.rl_special_container).setOnClickListener(this);
        findViewById(R.id.rl_username_contains).setOnClickListener(this);
        dividerView = findViewById(R.id.v);

    }

    /**
     * Set by setData and read at click time, so a later setData changes where the clicks lead.
     */
    private Comment.ListBean listBean;
    private int position;

    @Override
    public void onClick(View v) {
        if (listBean != null) {
            if (v.getId() == R.id.rl_special_container) {
                // Opens the square with the stored position and the comment's topic_square_id; the
                // third argument is passed as 0.
                RouterHolder.getInstance().openTopicSquareDetails(position, listBean.getTopic_square_id(), 0);
            } else if (v.getId() == R.id.rl_username_contains) {
                Intent intent = new Intent(getContext(), PlazaContentTwoLevelDetailsActivity.class);
                // The whole bean goes into the Intent under "comment_type", so Comment.ListBean
                // must be Serializable or Parcelable for putExtra to accept it. The position goes
                // under the key "postion", which the receiving screen has to read with the same
                // spelling.
                intent.putExtra("comment_type", listBean);
                intent.putExtra("postion", position);
                getContext().startActivity(intent);
            }
        }
    }

    public void setData(Comment.ListBean listBean, int position) {
        this.listBean = listBean;
        this.position = position;
        if (listBean != null) {
            if (listBean.getTop_discuss() != null) {
                Comment.ListBean.TopDiscussBean topDiscussBean = listBean.getTop_discuss();
                String userName = topDiscussBean.getUsername();
                String content = topDiscussBean.getDiscuss_content();
                // The username gets a full-width colon, so the quoted comment reads as
                // "name：text".
                tvDiscussUserName.setText(userName + "：");
                tvDiscussComment.setText(content);
                dividerView.setVisibility(VISIBLE);
                tvDiscussUserName.setVisibility(VISIBLE);
                tvDiscussComment.setVisibility(VISIBLE);
            } else {
                dividerView.setVisibility(GONE);
                tvDiscussUserName.setVisibility(GONE);
                tvDiscussComment.setVisibility(GONE);
            }
            // If topic_square is null, the card and text keep whatever an earlier setData left in
            // them.
            if (listBean.getTopic_square() != null) {
                Comment.ListBean.TopicSquareBean topicSquareBean = listBean.getTopic_square();
                // An empty or null image URL hides the whole card rather than showing the
                // placeholder.
                if (TextUtils.isEmpty(topicSquareBean.getImage())) {
                    cvContainer.setVisibility(GONE);
                } else {
                    cvContainer.setVisibility(VISIBLE);
                    PlazaImageLoader.loadImage(getContext(), topicSquareBean.getImage(), ivGrayHead, R.drawable.grid_placeholder);
                }
                tvCommentContent.setContent(topicSquareBean.getContent());
                // The expand text is switched off and the expand/collapse listener cleared, so the
                // post text shows without those controls.
                tvCommentContent.setNeedExpendText(false);
                tvCommentContent.setExpandOrContractClickListener(null);
            }
        }
    }
}
