/*
 * Shows one feedback thread as a list and lets the user reply through a dialog. The thread is
 * fetched as a whole each time and the last message of type 1 is marked for reply. The view then
 * scrolls to the newest message. A ToggleState event on the bus reloads the thread, and the
 * activity is registered on the bus only between onCreate and onDestroy.
 */
package com.valriro.person.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valriro.business.base.BaseListActivity;
import com.valriro.business.base.TitleBar;
import com.valriro.business.model.FeedbackDetail;
import com.valriro.business.model.FeedbackDetailList;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.person.R;
import com.valriro.person.adapter.FeedbackDetailAdapter;
import com.valriro.person.event.ToggleState;
import com.valriro.person.feedback.FeedbackDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackDetailActivity extends BaseListActivity {

    /**
     * Read from the launching intent in onCreate; requestPage uses it to load this screen's
     * thread.
     */
    private int feedbackId;

    /**
     * Created on the first reply tap and reused afterwards. Only its type changes between replies.
     */
    private FeedbackDialog replyDialog;

    /**
     * Passes the thread id under "feedbackId", the key onCreate reads.
     */
    public static void start(Context context, int feedbackId) {
        Intent intent = new Intent();
        intent.putExtra("feedbackId", feedbackId);
        intent.setClass(context, FeedbackDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getActivity())
                .bind(getTargetView())
                .setEmptyImage(R.drawable.img_state_no_comment)
                .setEmptyText(R.string.empty_data)
                .build();
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        FeedbackDetailAdapter adapter = new FeedbackDetailAdapter(FeedbackDetailActivity.this);
        adapter.setOnRelpyClickListener(new FeedbackDetailAdapter.OnReplyClickListener() {
            @Override
            public void onReply(int type) {
                // The dialog is created lazily so it exists only if the user actually replies.
                // Each tap sets the feedback type passed by the adapter before showing it.
                if (replyDialog == null) {
                    replyDialog = new FeedbackDialog(FeedbackDetailActivity.this);
                }
                replyDialog.setFeedbackType(type);
                replyDialog.show();
            }
        });
        return adapter;
    }

    @Override
    public void requestPage(int pageIndex) {
        // pageIndex is ignored. The whole thread for feedbackId is loaded every time.
        ApiRequests.getFeedbackDetails(feedbackId, new ModelCallback<BaseModel<FeedbackDetailList>>() {
            @Override
            public void onStart() {
                super.onStart();
                // Stops the refresh indicator when the request starts.
                finishRefreshing();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                showLoadError();
            }

            @Override
            public void onSuccess(BaseModel<FeedbackDetailList> model) {
                if (model.data == null) {
                    // A null payload becomes an empty FeedbackDetailList so the code below reads
                    // its list without a null check on data.
                    model.data = new FeedbackDetailList();
                }
                final List<FeedbackDetail> messages = model.data.list;
                // Walks backwards and marks only the last type-1 message as is_reply. For example,
                // types [0,1,0,1,0] mark index 3 and leave index 1 unmarked.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).type == 1) {
                        messages.get(i).is_reply = true;
                        break;
                    }
                }
                handleLoadedItems(messages, false);
                // Waits 300ms before scrolling to the last message. An empty thread skips the
                // scroll.
                getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (messages.isEmpty()) return;
                        getRecyclerView().smoothScrollToPosition(messages.size() - 1);
                    }
                }, 300);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void feedbackEvent(ToggleState event) {
        showContentAndRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so feedbackId already holds the intent value during the base
        // class's setup. It defaults to 0 when the extra is missing.
        feedbackId = getIntent().getIntExtra("feedbackId", 0);
        super.onCreate(savedInstanceState);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_feedback_detail);
        // Sets the content area to opaque white.
        contentLayout.setBackgroundColor(0xFFFFFFFF);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

}
