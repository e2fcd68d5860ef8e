/*
 * Lets the user pick one topic from a paged list and hands it back to the caller as an activity
 * result. A caller opens it with startForResult. requestPage fetches a page of topics and passes
 * them to setItems, and the page layout's retry buttons restart loading through
 * showContentAndRefresh. Each row is bound by TopicAdapter, which numbers rows from 1 and styles
 * the first three differently. Tapping a row stores that topic as a Serializable extra under
 * EXTRA_DATA_KEY, sets RESULT_OK and finishes, so the caller reads the topic in its result
 * callback.
 */
package com.valriro.plaza.ui.release;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.BaseListActivity;
import com.valriro.business.base.TitleBar;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.PlazaThematicList;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.plaza.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题选择列表
 */
public class TopicSelectListActivity extends BaseListActivity<PlazaThematicList.ListBean> {
    /**
     * Key under which the chosen topic is returned in the result Intent; readers must cast the
     * extra back to the topic type.
     */
    public static final String EXTRA_DATA_KEY = "data";

    /**
     * Precondition: context must be an Activity, since it is cast to one to start for a result;
     * any other Context throws ClassCastException. The requestCode comes back unchanged in the
     * caller's result callback.
     */
    public static void startForResult(Context context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, TopicSelectListActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // A 1dp gap converted to pixels for the current screen density spaces the rows, and the
        // first row gets no top spacing, so the list starts flush.
        int spaceHeight = ScreenUtils.dp2px(this, 1.0f);
        List<RecyclerView.ItemDecoration> result = new ArrayList<>();
        SpacingItemDecoration decoration = new SpacingItemDecoration(0, spaceHeight, 0, spaceHeight);
        decoration.setFirstItemTopEnabled(false);
        result.add(decoration);
        return result;
    }

    @Override
    public PageLayout createPageLayout() {
        // Both the error retry button and the network retry button call showContentAndRefresh, so
        // either one restarts loading in the same way.
        return new PageLayout.Builder(getSelf())
                .bind(getTargetView())
                .setEmptyImage(R.drawable.img_state_no_order)
                .setEmptyText(R.string.hint_no_data)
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
    public BaseRecyclerAdapter<PlazaThematicList.ListBean> createAdapter() {
        return new TopicAdapter(getSelf());
    }

    @Override
    public void requestPage(int page) {
        // Fetches one page of topics, using the page size held by the base class.
        PlazaApi.getThematicList(page, pageSize, new ModelCallback<BaseModel<PlazaThematicList>>() {
            @Override
            public void onStart() {
                super.onStart();
                // Refreshing is finished as soon as the request starts, before any result arrives,
                // rather than in onSuccess or onFailure.
                finishRefreshing();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                // On failure the page layout switches to its error state, whose retry button is
                // wired up in createPageLayout.
                showLoadError();
            }

            @Override
            public void onSuccess(BaseModel<PlazaThematicList> result) {
                // A missing data body is replaced by an empty list object, so getList() can be
                // called without a null check.
                if (result.data == null) {
                    result.data = new PlazaThematicList();
                }
                setItems(result.data.getList());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.select_topic);
        // The header is inflated without a parent and added above the topic rows.
        View headerView = View.inflate(this, R.layout.header_list_plaza_select_topic, null);
        addHeaderView(headerView);
    }

    public class TopicAdapter extends BaseRecyclerAdapter<PlazaThematicList.ListBean> {

        TopicAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_list_plaza_select_topic;
        }

        @Override
        public void bindView(BaseViewHolder holder, PlazaThematicList.ListBean item, final int position) {
            TextView orderView = holder.findView(R.id.order_view);
            TextView nameView = holder.findView(R.id.name_view);
            nameView.setText(item.getTitle_text());
            // Rows are numbered from 1: position 0 shows "1" and position 3 shows "4".
            orderView.setText(String.valueOf(position + 1));
            // The first three rows each get their own background; every later row shares the
            // normal one.
            if (position == 0) {
                orderView.setBackgroundResource(R.drawable.shape_topic_order_one);
            } else if (position == 1) {
                orderView.setBackgroundResource(R.drawable.shape_topic_order_two);
            } else if (position == 2) {
                orderView.setBackgroundResource(R.drawable.shape_device_store_list_circle);
            } else {
                orderView.setBackgroundResource(R.drawable.shape_topic_order_normal);
            }

            // The listener keeps the position from bind time. It returns getItem(position), cast
            // to Serializable, and then finishes, so one tap closes the screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_DATA_KEY, (Serializable) getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
