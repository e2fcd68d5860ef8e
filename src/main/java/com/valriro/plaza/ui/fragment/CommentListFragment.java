/*
 * Shows a paged list of comments whose source is picked by the comment_type argument: type 1 loads
 * through PlazaApi.getCommentList, type 2 through PlazaApi.getComment, and any other value loads
 * nothing. The base list fragment asks loadPage for each page, and each response goes back through
 * finishRefresh, setData and showLoadFailure. CommentAdapter binds each Comment.ListBean to a row
 * and opens the author's page when the avatar or name is tapped. While registered on the default
 * EventBus, the fragment also patches like counts in the loaded rows when a PlazaStateMyComment
 * event arrives.
 */
package com.valriro.plaza.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.BaseListFragment;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.Comment;
import com.valriro.business.model.Comment.ListBean;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.model.BaseModel;
import com.valriro.plaza.R;
import com.valriro.plaza.common.PlazaImageLoader;
import com.valriro.plaza.model.PlazaStateMyComment;
import com.valriro.plaza.ui.activity.PlazaHePlazaActivity;
import com.valriro.plaza.weiget.PlazaCommentGreyLayout;
import com.valriro.plaza.weiget.PlazaPraiseLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 评论列表
 */
public class CommentListFragment extends BaseListFragment<ListBean> {

    // 评论类型，由参数 comment_type 传入
    private int commentType = -1;

    /**
     * Stores the type under comment_type, which onActivityCreated reads back into commentType; a
     * fragment created without these arguments keeps -1 and loads no pages.
     */
    public static Fragment newInstance(int commentType) {
        Fragment fragment = new CommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comment_type", commentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getEmptyView() {
        // Inflated with no parent view and handed to the base list as its empty state.
        return View.inflate(getActivity(), R.layout.footer_load_more_empty, null);
    }

    @Override
    public List<RecyclerView.ItemDecoration> createItemDecorations() {
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.mediaDeviceListDivider);
        List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        // All four spacings are zero, and the first row also gets no top spacing.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(0, 0, 0, 0);
        itemDecoration.setFirstItemTopEnabled(false);
        decorations.add(itemDecoration);
        return decorations;
    }

    @Override
    public PageLayout createPageLayout() {
        // The error retry and the network retry both call showContentAndRefresh, so either button
        // brings back the list and reloads it.
        return
                new PageLayout.Builder(getActivity())
                        .bind(getRecyclerView())
                        .setEmptyImage(R.drawable.img_state_no_comment)
                        .setEmptyText(R.string.hint_no_comment)
                        .setErrorText(R.string.hint_loading_failure)
                        .setErrorRefreshText(R.string.refresh)
                        .setErrorRefreshListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showContentAndRefresh();
                            }
                        })
                        .setNetworkRefreshListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showContentAndRefresh();
                            }
                        })
                        .build();
    }

    @Override
    public BaseRecyclerAdapter<ListBean> createAdapter() {
        return new CommentAdapter(getContext());
    }

    /**
     * Static, so it holds no reference to the fragment; profile pages are started from the
     * adapter's own context.
     */
    public static class CommentAdapter extends BaseRecyclerAdapter<ListBean> {

        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.plaza_my_comment_item;
        }

        @Override
        public void convert(BaseViewHolder holder, ListBean data, int position) {
            ImageView iv_head = holder.findView(R.id.iv_head);
            TextView tv_head_name = holder.findView(R.id.tv_head_name);
            PlazaPraiseLayout plazaPraiseLayout = holder.findView(R.id.pp_plaza_praise_layout);
            TextView tv_comment = holder.findView(R.id.tv_comment);
            View v_divider = holder.findView(R.id.v_divider);
            PlazaCommentGreyLayout plazaCommentGreyLayout = holder.findView(R.id.plcgl_layout);

            plazaPraiseLayout.setData(data, 2, position, 4);
            plazaCommentGreyLayout.setData(data, position);

            PlazaImageLoader.loadImage(getContext(), data.getAvatar(), iv_head, R.drawable.img_user_default_avatar);
            tv_head_name.setText(data.getUsername());
            tv_comment.setText(data.getDiscuss_content());
            // Hides the divider only under the last row: with 5 items, position 4 gets GONE and
            // positions 0 to 3 get VISIBLE. Both branches set visibility because recycled rows
            // keep whatever state they had before.
            if (getData().size() - 1 == position) {
                v_divider.setVisibility(View.GONE);
            } else {
                v_divider.setVisibility(View.VISIBLE);
            }
            // Avatar and name share one action; each listener captures this row's data, so both
            // are set again on every convert call as rows are recycled.
            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(data);
                }
            });
            tv_head_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(data);
                }
            });
        }

        private void openUserProfile(ListBean data) {
            Intent intent = new Intent(getContext(), PlazaHePlazaActivity.class);
            // The id is passed as a String extra under user_id, made by appending an empty string
            // to getUser_id.
            intent.putExtra("user_id", data.getUser_id() + "");
            getContext().startActivity(intent);
        }
    }

    @Override
    public void loadPage(int page) {
        // Only types 1 and 2 issue a request; with the default -1 or any other value the page
        // request is dropped.
        switch (commentType) {
            case 2:
                loadFollowComments(page, pageSize);
                break;
            case 1:
                loadPlazaComments(page, pageSize);
                break;
        }
    }

    /**
     * finishRefresh runs in onStart (called when the request ends), so it fires after both success
     * and error. A null body or null data is still passed to setData as null, so the list always
     * gets a result for the page.
     */
    private void loadFollowComments(int page, int pageSize) {
        // Serves type 2: onSuccess unwraps the BaseModel to the Comment's list, while onFailure
        // switches the page layout to its failure state.
        PlazaApi.getComment(page, pageSize, new ModelCallback<BaseModel<Comment>>() {
            @Override
            public void onStart() {
                super.onStart();
                finishRefresh();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                showLoadFailure();
            }

            @Override
            public void onSuccess(BaseModel<Comment> data) {
                if (data != null && data.getData() != null) {
                    List<Comment.ListBean> list = data.getData().getList();
                    setData(list);
                } else {
                    setData(null);
                }
            }
        });
    }

    private void loadPlazaComments(int page, int pageSize) {
        // Same flow as loadFollowComments but for type 1 through getCommentList: finishRefresh
        // from onStart, showLoadFailure on failure, and setData with the list, or with null when
        // the body or its data is missing.
        PlazaApi.getCommentList(page, pageSize, new ModelCallback<BaseModel<Comment>>() {
            @Override
            public void onStart() {
                super.onStart();
                finishRefresh();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                showLoadFailure();
            }

            @Override
            public void onSuccess(BaseModel<Comment> data) {
                if (data != null && data.getData() != null) {
                    List<Comment.ListBean> list = data.getData().getList();
                    setData(list);
                } else {
                    setData(null);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //注册监听类别
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle arguments = getArguments();
        if (null != arguments) {
            // getInt gives 0 for a missing key, which matches no case in loadPage; with no
            // arguments at all commentType stays -1.
            commentType = arguments.getInt("comment_type");
        }
    }

    //出栈，清除监听类别
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters once, when the fragment itself is destroyed, pairing with the guarded
        // register that may run several times per instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the row edits and the adapter refresh happen on the UI
     * thread; events with isEnabled false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePraise(PlazaStateMyComment data) {
        if (data.isEnabled()) {
            if (null != dataList) {
                List<Comment.ListBean> list = dataList.getData();
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Comment.ListBean listBean = list.get(i);
                        // Ids are compared as text, so a source id of 42 matches a discuss_id of
                        // 42 whatever numeric type each side has. The loop does not stop at the
                        // first hit, so every matching row is updated and notifyAdapterChanged
                        // runs once per match.
                        if ((data.getSourceId() + "").equals(listBean.getDiscuss_id() + "")) {
                            listBean.setLike_count(data.getLikeCount());
                            listBean.setIs_like(data.getIsLike());
                            notifyAdapterChanged();
                        }
                    }

                }
            }
        }
    }
}
