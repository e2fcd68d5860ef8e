/*
 * Shows the user's own plaza posts in a list that pages by cursor, on top of
 * PlazaBaseListActivity. requestPage sends the page number along with cursor, which holds the id
 * of the last item received. Each successful response moves cursor forward before its rows are
 * passed to setItems. Detail intents opened from the list get an extra "type" of 1, and an empty
 * list triggers a reload.
 */
package com.valriro.plaza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.TitleBar;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.plaza.R;
import com.valriro.plaza.adapter.PlazaConcentrationAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPlazaListActivity extends PlazaBaseListActivity<PlazaConcentration.ListConcentration> {
    /**
     * Holds the topic_square_id of the last item received, as text. It is null for the first page.
     */
    private String cursor;//查询游标, 可选

    @Override
    public View getNoMoreView() {
        return View.inflate(getSelf(), R.layout.footer_load_more_empty, null);
    }

    @Override
    public List<RecyclerView.ItemDecoration> createItemDecorations() {
        // Spacing comes from a dimension resource, and the first item gets no top gap.
        int space = getResources().getDimensionPixelSize(R.dimen.mediaDeviceListDivider);
        List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        SpacingItemDecoration decoration = new SpacingItemDecoration(0, space, 0, space);
        decoration.setFirstItemTopEnabled(false);
        decorations.add(decoration);
        return decorations;
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getSelf())
                .bind(getTargetView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.hint_no_data)
                .setErrorText(R.string.hint_loading_failure)
                .setErrorRefreshText(R.string.refresh)
                .setErrorRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContentAndRefresh();
                    }
                }).setNetworkRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContentAndRefresh();
                    }
                })
                .build();
    }

    @Override
    public BaseRecyclerAdapter<PlazaConcentration.ListConcentration> createAdapter() {
        PlazaConcentrationAdapter adapter = new PlazaConcentrationAdapter(getSelf());
        adapter.setOnItemClickListener(this);
        adapter.setShowDetail(true);
        adapter.setDisplayType(2);
        adapter.setItemWidth(1);
        adapter.setActivity(this);
        return adapter;
    }

    @Override
    public void requestPage(int targetPage) {
        // Page 1 means a fresh load or a refresh, so the cursor restarts from null.
        if(targetPage == 1){
            cursor = null;
        }
        PlazaApi.searchConcentration("0",1,targetPage, pageSize, null, null, cursor, new ModelCallback<BaseModel<PlazaConcentration>>() {
            @Override
            public void onStart() {
                super.onStart();
                // Stops the refresh indicator as soon as the request starts.
                finishRefreshing();
            }

            @Override
            public void onSuccess(BaseModel<PlazaConcentration> model) {
                if (model.data == null) {
                    model.data = new PlazaConcentration();
                }
                // Moves the cursor to the last row's topic_square_id, so a page ending with id 305
                // makes the next request carry "305". An empty page leaves the cursor unchanged.
                if (model != null && model.getData() != null && model.getData().getList() != null
                        && !model.getData().getList().isEmpty()){
                    List<PlazaConcentration.ListConcentration> list = model.getData().getList();
                    PlazaConcentration.ListConcentration obj = list.get(list.size() - 1);
                    cursor =  obj.getTopic_square_id()+"";

                }
                setItems(model.data.getList());
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                // A failed request shows the error state, whose refresh buttons reload through
                // showContentAndRefresh.
                showLoadError();
            }
        });

    }
    @Override
    protected void prepareIntent(Intent intent) {
        super.prepareIntent(intent);
        // Adds "type" 1 to every intent the base class prepares, on top of whatever super puts in.
        intent.putExtra("type", 1);
    }

    @Override
    public void onListEmpty() {
        // When the base class reports an empty list, the list is loaded again through
        // showContentAndRefresh.
        showContentAndRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_my_plaza);
    }
}
