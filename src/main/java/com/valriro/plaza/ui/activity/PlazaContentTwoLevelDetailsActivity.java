/*
 * Shows one comment and its replies. setupViews takes the comment bean and its position from the
 * intent. initHeaderView inflates a header that holds that comment and calls initView to fill it
 * and set up the bottom reply bar. beforeLoadComments fetches the comment again and reruns
 * initView with the new copy. Like events for replies update the matching list row, while events
 * for top-level comments are ignored.
 */
package com.valriro.plaza.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.valriro.business.callback.ModelCallback;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.model.Comment;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.plaza.R;
import com.valriro.plaza.adapter.PlazaCommentAdapter;
import com.valriro.plaza.model.PlazaStateComment;
import com.valriro.plaza.model.PlazaStateReply;
import com.valriro.plaza.weiget.PlazaCommentItemLayout;
import com.valriro.plaza.weiget.PlazaCommentLayoutBottom;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二级评论详情
 */
public class PlazaContentTwoLevelDetailsActivity extends PlazaBaseCommentContentActivity {
    
    /**
     * Position read from the "postion" intent extra and passed unchanged to both the bottom bar
     * and the comment item layout.
     */
    private int position2;

    private PlazaCommentItemLayout commentItemLayout;
    private PlazaCommentLayoutBottom bottomLayout2;
    private Comment.ListBean commentBean;
    
    /**
     * Fills the header from commentBean and points the inherited plazaId and keyword at this
     * comment, with keyword holding the discuss id as text. Does nothing while commentBean is
     * null. It runs again after each refetch, so both layouts must already be looked up by then.
     */
    private void initView(){
        if(commentBean != null){
            plazaId = commentBean.getTopic_square_id();
            keyword = commentBean.getDiscuss_id()+"";


            bottomLayout2.setParameters(commentBean.getTopic_square_id(),commentBean.getDiscuss_id()+"",2,position2,0);
            commentItemLayout.setData(commentBean,position2,1);
            commentItemLayout.setReplyHideVisibility(true);
        }
    }

    @Override
    protected void refreshTopic() {
    }

    @Override
    public BaseRecyclerAdapter<Comment.ListBean> createAdapter() {
        PlazaCommentAdapter commentAdapter = new PlazaCommentAdapter(this);
        commentAdapter.setItemOnClickListener(this);
        commentAdapter.setReplyOptions(showHeader, 3);
        return commentAdapter;
    }

    @Override
    protected void initHeaderView(){
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_plaza_content_two_level_details, null);
        commentItemLayout = headerView.findViewById(R.id.plaza_comment_item_layout);
        // Looked up on the activity's own view tree, not inside headerView.
        bottomLayout2 = findViewById(R.id.plcomment_bottom);
        allCommentText = headerView.findViewById(R.id.tv_all_comment);

        initView();

        addHeaderView(headerView);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitleText(R.string.title_reply_details);
        titleBar.getTitleBarRight().setVisibility(View.GONE);
    }

    /**
     * Overridden with an empty body so that PlazaStateComment events are ignored on this screen. Like
     * changes arrive through the PlazaStateReply handler below.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praiseEvent(PlazaStateComment event) {

    }

    /**
     * Applies only when the event is enabled, its position is inside the current list and its
     * source id equals that row's discuss id. With three rows, a position of 3 or -1 is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praiseEvent(PlazaStateReply event) {

        if (event.isEnabled()) {

            int position = event.getPosition();
            if (listData != null && adapter != null && position >= 0 && position < listData.getData().size()) {
                Comment.ListBean comment = listData.getData().get(position);
                if(event.getSourceId() == comment.getDiscuss_id()){
                    comment.setLike_count(event.getLikeCount());
                    comment.setIs_like(event.getIsLike());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    @Override
    protected void setupViews() {
        super.setupViews();
        Intent intent = getIntent();
        // The extra is cast to Comment.ListBean, so any other Serializable stored under
        // "comment_type" throws ClassCastException. A missing extra leaves commentBean null.
        Serializable type = intent.getSerializableExtra("comment_type");
        // The key is spelled "postion"; senders must use the same spelling, or 0 is used.
        position2 = intent.getIntExtra("postion",0);
        if(type != null){
            commentBean = (Comment.ListBean) type;
        }

        // Read by createAdapter when it passes reply options to the adapter.
        showHeader = true;
    }
    
    @Override
    protected void beforeLoadComments() {
        super.beforeLoadComments();
        if(commentBean != null){
            // On success the returned bean replaces commentBean and the header is redrawn. A null
            // body or null data keeps the bean that came from the intent.
            PlazaApi.getCommentReplies(commentBean.getTopic_square_id(), commentBean.getDiscuss_id(), new ModelCallback<BaseModel<Comment.ListBean>>(){
                @Override
                public void onSuccess(BaseModel<Comment.ListBean> baseModel) {
                    if(baseModel != null && baseModel.getData() != null){
                        Comment.ListBean listBean = baseModel.getData();
                        commentBean = listBean;
                        initView();
                    }
                }
            });
        }
    }
}
