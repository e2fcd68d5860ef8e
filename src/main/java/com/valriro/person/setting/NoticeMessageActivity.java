/*
 * Shows a paged list of notifications and lets the user delete or read single entries.
 * BaseListActivity drives paging through requestPage: each response goes back through setItems,
 * and a failure switches the page to its load-error state. The adapter built in createAdapter is
 * kept in a field so the delete callback can remove rows from its data. A read click triggers a
 * refresh of the whole list.
 */
package com.valriro.person.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.BaseListActivity;
import com.valriro.business.base.TitleBar;
import com.valriro.business.model.Notify;
import com.valriro.business.model.NotifyList;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.library.utils.ToastUtils;
import com.valriro.person.R;
import com.valriro.person.adapter.NotifyListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoticeMessageActivity extends BaseListActivity {

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NoticeMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_message);
    }

    /**
     * finishRefreshing runs when the request starts rather than when it ends, so the refreshing
     * state is over before any data arrives.
     */
    @Override
    public void requestPage(int pageNumber) {
        ApiRequests.getNotifications(pageNumber, new ModelCallback<BaseModel<NotifyList>>() {

            @Override
            public void onStart() {
                super.onStart();
                finishRefreshing();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                super.onFailure(statusCode, errorMessage);
                showLoadError();
            }

            @Override
            public void onSuccess(BaseModel<NotifyList> value) {
                // A missing payload is replaced with an empty NotifyList, so setItems receives
                // that object's list instead of the code reading a field of null.
                if (value.data == null) {
                    value.data = new NotifyList();
                }
                setItems(value.data.list);
            }
        });
    }

    @Override
    public View getNoMoreView() {
        return View.inflate(getContext(), R.layout.footer_load_more_empty, null);
    }

    /**
     * Assigned in createAdapter and read by the delete callback to change the adapter's data.
     */
    NotifyListAdapter notifyAdapter;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        notifyAdapter = new NotifyListAdapter(getContext());
        notifyAdapter.setOnDeleteClickListener(new NotifyListAdapter.OnDeleteClickListener() {

            @Override
            public void onDelete(final Notify listitem, final int position) {
                // The request carries the entry's id. The position captured at click time is used
                // later to remove the row, so it must still point at the same item when the
                // response arrives.
                ApiRequests.getVerifyCode(listitem.id, new ModelCallback<BaseModel<String>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        super.onFailure(statusCode, errorMessage);
                        showToast(errorMessage);
                    }

                    @Override
                    public void onSuccess(BaseModel<String> value) {
                        ToastUtils.showShortToast(NoticeMessageActivity.this, "删除成功");
                        notifyAdapter.getData().remove(position);
                        notifyAdapter.notifyDataSetChanged();

                        // Also notifies whatever adapter recyclerView currently holds, and guards
                        // against it holding none.
                        if (recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }

                });
            }
        });
        notifyAdapter.setOnReadClickListener(new NotifyListAdapter.OnReadClickListener() {
            @Override
            public void onRead(Notify listitem, int position) {
                // Reading an entry reloads the list through the base class instead of updating
                // that one row.
                showContentAndRefresh();
            }
        });
        return notifyAdapter;
    }

    @Override
    public List<RecyclerView.ItemDecoration> createItemDecorations() {
        // color holds a size, not a colour: the value ScreenUtils.dp2px returns for 1f, passed as
        // two of the four SpacingItemDecoration arguments.
        int color = ScreenUtils.dp2px(this, 1f);
        List<RecyclerView.ItemDecoration> mList = new ArrayList<>();
        mList.add(new SpacingItemDecoration(0, color, 0, color));
        return mList;
    }

    @Override
    public com.valriro.business.widget.PageLayout createPageLayout() {
        // The empty state pairs the placeholder image with the empty-message text.
        return new PageLayout.Builder(getContext()).bind(getTargetView()).setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.empty_message).build();
    }
}
