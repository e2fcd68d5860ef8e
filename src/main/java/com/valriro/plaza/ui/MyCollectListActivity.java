/*
 * Shows the user's collected plaza records as a paged list on top of BaseListActivity, with a
 * title bar, spacing decoration and empty or error page states. requestPage loads each page from
 * PlazaApi.getRecordList and passes the rows to setItems. PlazaRecordAdapter reports delete taps
 * to deleteListener. That listener asks for confirmation, then calls PlazaApi.getRecordDetail with
 * the record's topic id. On success it removes the row from the data of recordAdapter, the same
 * instance createAdapter returned.
 */
package com.valriro.plaza.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.BaseListActivity;
import com.valriro.business.base.TitleBar;
import com.valriro.business.cache.DialogUtils;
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

public class MyCollectListActivity  extends BaseListActivity<PlazaRecord>{
    /**
     * Kept in a field so that the delete callback can edit the adapter's data after the network
     * call returns.
     */
    private PlazaRecordAdapter recordAdapter;
    @Override
    public View getNoMoreView() {
        return View.inflate(getSelf(), R.layout.footer_load_more_empty, null);
    }

    @Override
    public List<RecyclerView.ItemDecoration> createItemDecorations() {
        int space = ScreenUtils.dp2px(this, 1.0F);
        List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        SpacingItemDecoration decoration = new SpacingItemDecoration(0, space, 0, space);
        decorations.add(decoration);
        return decorations;
    }

    @Override
    public PageLayout createPageLayout() {
            // Both the error-state refresh button and the network-state refresh button reload the
            // list through showContentAndRefresh.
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
        PlazaApi.getRecordList(targetPage, pageSize, new ModelCallback<BaseModel<PlazaRecordList>>() {
            @Override
            public void onSuccess(BaseModel<PlazaRecordList> model) {
                // A null payload becomes an empty PlazaRecordList, so setItems gets its list
                // instead of the code dereferencing null.
                if (model.data == null) {
                    model.data = new PlazaRecordList();
                }
                setItems(model.data.getList());
            }

            @Override
            public void onStart() {
                super.onStart();
                // Stops the refresh indicator when the request starts rather than when it
                // completes.
                finishRefreshing();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                showLoadError();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_collect);
    }
    /**
     * Initialized when the activity object is constructed, so it already exists whenever
     * createAdapter attaches it to the adapter.
     */
    private PlazaRecordAdapter.OnDeleteClickListener deleteListener = new PlazaRecordAdapter.OnDeleteClickListener() {
        @Override
        public void onDelete(PlazaRecord record, int position) {
            // The network call runs only after the user confirms in this dialog; any other outcome
            // leaves the list untouched.
            DialogUtils.showConfirmDialogRes(getSelf(),
                    R.string.dialog_title_hint,
                    R.string.hint_delete_collect,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PlazaApi.getRecordDetail(record.getTopic_square_id(), new ContextDialogCallback<BaseModel>(getSelf()) {
                                @Override
                                public void onSuccess(BaseModel model) {
                                    // position is the row index captured when delete was tapped.
                                    // Removing it shifts the later rows up by one, and both
                                    // notifications redraw the list.
                                    recordAdapter.getData().remove(position);
                                    recordAdapter.notifyDataSetChanged();
                                    if (recyclerView.getAdapter() != null) {
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onFailure(int code, String message) {
                                    // On failure, the server's message is shown as a long toast
                                    // and the row stays in the list.
                                    super.onFailure(code, message);
                                    showLongToast(message);
                                }
                            });
                        }
                    });
        }
    };
}
