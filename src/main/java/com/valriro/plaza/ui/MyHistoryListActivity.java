/*
 * Shows the user's browsing history of plaza records as a paged list on top of BaseListActivity.
 * requestPage loads each page from PlazaApi.getFollowRecords and passes the rows to setItems. The
 * empty and error states reload through showContentAndRefresh. PlazaRecordAdapter reports delete
 * taps to deleteListener, which calls PlazaApi.likeRecord for the record's topic id and removes
 * the row from recordAdapter's data when the call succeeds.
 */
package com.valriro.plaza.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.BaseListActivity;
import com.valriro.business.base.TitleBar;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.PlazaRecord;
import com.valriro.business.model.PlazaRecordList;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.adapter.PlazaRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryListActivity extends BaseListActivity<PlazaRecord> {
    /**
     * Set in createAdapter and read later by the delete callback to remove rows from its data.
     */
    private PlazaRecordAdapter recordAdapter;
    @Override
    public View getNoMoreView() {
        return View.inflate(getSelf(), R.layout.footer_load_more_empty, null);
    }

    @Override
    public List<RecyclerView.ItemDecoration> createItemDecorations() {
        // One dp converted to pixels gives the top and bottom spacing for every row.
        int space = ScreenUtils.dp2px(this, 1.0F);
        List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        SpacingItemDecoration decoration = new SpacingItemDecoration(0, space, 0, space);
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
    public BaseRecyclerAdapter<PlazaRecord> createAdapter() {
        recordAdapter = new PlazaRecordAdapter(getSelf());
        recordAdapter.setOnDeleteClickListener(deleteListener);
        return recordAdapter;
    }

    @Override
    public void requestPage(int targetPage) {
        PlazaApi.getFollowRecords(targetPage, pageSize, new ModelCallback<BaseModel<PlazaRecordList>>() {
            @Override
            public void onSuccess(BaseModel<PlazaRecordList> model) {
                // A missing payload becomes an empty PlazaRecordList, so setItems reads its list
                // without a null dereference.
                if (model.data == null) {
                    model.data = new PlazaRecordList();
                }
                setItems(model.data.list);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Ends the refresh animation as soon as the request begins.
                finishRefreshing();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                // A failed page shows the error state, whose refresh button calls
                // showContentAndRefresh.
                showLoadError();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_history);
    }

    /**
     * Created with the activity object, so it exists before createAdapter hands it to the adapter.
     */
    private PlazaRecordAdapter.OnDeleteClickListener deleteListener = new PlazaRecordAdapter.OnDeleteClickListener() {
        @Override
        public void onDelete(PlazaRecord record, int position) {
            // Unlike the collect list, this calls the API straight away with no confirmation
            // dialog.
            PlazaApi.likeRecord(record.getTopic_square_id(), new ContextDialogCallback<BaseModel>(getSelf()) {
                @Override
                public void onSuccess(BaseModel model) {
                    // position is the index captured at tap time; removing it shifts later rows up
                    // by one, and both notifications redraw the list.
                    recordAdapter.getData().remove(position);
                    recordAdapter.notifyDataSetChanged();
                    if(recyclerView.getAdapter()!=null){
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    super.onFailure(code, message);
                    // On failure, the server message is shown as a long toast and the row remains.
                    showLongToast(message);
                }
            });
        }
    };
}
