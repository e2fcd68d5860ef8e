/*
 * Shows featured topics as a paged list, fetched page by page from getThematicList. Tapping a row
 * opens the topic detail with the row's position, and a ReadCountEvent carrying a position updates
 * that row's read count. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. It replaces the default title bar with an inflated layout whose back button finishes
 * the activity.
 */
package com.valriro.plaza.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.BaseListActivity;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.model.PlazaThematicList;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.plaza.R;
import com.valriro.plaza.adapter.PlazaTopicAdapter;
import com.valriro.plaza.listener.OnItemClickListener;
import com.valriro.plaza.model.ReadCountEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 精选话题
 * 精选话题可以分页
 */
public class PlazaSelectedTopicsActivity extends BaseListActivity<PlazaThematicList.ListBean> implements View.OnClickListener, OnItemClickListener<PlazaThematicList.ListBean> {

    /**
     * 列表适配器
     */
    private PlazaTopicAdapter<PlazaThematicList.ListBean> topicAdapter;

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations(){
        List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
        // A single decoration with zero spacing on every side.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(0,0,0,0);
        itemDecorations.add(spacingItemDecoration);
        return itemDecorations;
    }

    @Override
    public View getNoMoreView() {
        return View.inflate(getHostContext(), R.layout.footer_load_more_empty, null);
    }

    @Override
    public BaseRecyclerAdapter<PlazaThematicList.ListBean> createAdapter() {
        PlazaTopicAdapter<PlazaThematicList.ListBean> adapter = new PlazaTopicAdapter<>(this);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void requestPage(int page) {
        // The page number comes from the base list, and pageSize is the inherited page size.
        PlazaApi.getThematicList(page, pageSize, new ModelCallback<BaseModel<PlazaThematicList>>() {
            @Override
            public void onStart() {
                super.onStart();
                // Stops the refresh indicator for success and failure alike.
                finishRefreshing();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showLoadError();
            }

            @Override
            public void onSuccess(BaseModel<PlazaThematicList> baseModel) {
                List<PlazaThematicList.ListBean> list = null;
                if(baseModel != null && baseModel.getData() != null){
                    list = baseModel.getData().getList();
                }
                // A missing body or missing data reaches setItems as null.
                setItems(list);
            }
        });
    }

    /**
     * Passes the row position along with the topic id. updateTopicsDetailsReadCountEvent looks
     * rows up by the position carried in an event.
     */
    @Override
    public void onItemClick(View view, PlazaThematicList.ListBean listBean, int position) {
        //跳转到话题详情
        RouterHolder.getInstance().openTopicDetail(position,listBean.getTopic_id());
    }

    private void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    private void initEmptyState() { }

    @Override
    public void onClick(View view) {
        // Only the inflated layout's back button is handled.
        if(view.getId() == R.id.titlebar_left){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events stop reaching the activity once it is
        // destroyed.
        EventBus.getDefault().register(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_plaza_selected_topics, null);
        // The custom layout is appended to the inherited container, and hideTitleBar then hides
        // the base title bar.
        contentContainer.addView(view);
        view.findViewById(R.id.titlebar_left).setOnClickListener(this);
        initEmptyState();
        hideTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the event position directly as an index, so it must point to a row in the current list.
     * The new read count is written into that row, and the whole adapter is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTopicsDetailsReadCountEvent(ReadCountEvent event) {
        if(listData != null){
            PlazaThematicList.ListBean listBean = listData.getData().get(event.getPosition());
            listBean.setRead_count(event.getReadCount());
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

}
