/*
 * Drives a paged list screen: subclasses supply the item adapter and loadPage, and feed results
 * back through handleData or setData. Pull-to-refresh resets the page to getFirstPageIndex and
 * sets refresh mode. Reaching the list bottom increments the page and sets load-more mode, so
 * handleData and showLoadFailure branch on whichever load started last. The item adapter is
 * wrapped in a HeaderFooterAdapter, and a PageLayout bound to the list switches between content,
 * empty, error and network states. Views are found in onCreateView and wired in onActivityCreated,
 * and the first refresh fires the first time the fragment becomes visible.
 */
package com.valriro.business.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.valriro.business.R;
import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.scroll.ScrollLoadListener;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.HeaderFooterAdapter;
import com.valriro.library.base.LazyFragment;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends LazyFragment {
    /**
     * Values of loadMode; MODE_NONE holds until the first refresh or load-more starts, and then
     * neither handleData branch runs.
     */
    public static final int MODE_LOAD_MORE = 0x02;
    public static final int MODE_NONE = 0x00;
    public static final int MODE_REFRESH = 0x01;
    /**
     * Each fragment keeps its own mode. The last load this fragment started decides the mode that
     * handleData and showLoadFailure read.
     */
    public int loadMode = MODE_NONE;
    /**
     * FooterView 的 ViewType
     */
    private static final int FOOTER_VIEW_TYPE = 1111;
    /**
     * RecyclerView (列表视图)
     */
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * 本地数据
     */
    protected BaseRecyclerAdapter<T> dataList;
    /**
     * 分页设置 -- 每页加载的数量
     */
    protected int pageSize = 20;
    /**
     * Outer adapter set on recyclerView, wrapping dataList; it is created in onActivityCreated, so
     * the add, set and handle methods below fail if called before then.
     */
    protected HeaderFooterAdapter adapter;
    public MaterialHeader refreshHeader;
    /**
     * Bound to recyclerView in onActivityCreated; handleData and showLoadFailure choose which of
     * its states is shown.
     */
    protected PageLayout pageLayout;
    /**
     * 当前页数
     */
    private int currentPage;
    /**
     * 是否加载中
     */
    private boolean loadingMore;
    /**
     * 是否还有更多
     */
    private boolean hasMore = true;
    /**
     * 是否已经初始化并加载过第一页数据
     */
    private boolean isInitialLoaded;

    public BaseListFragment() {
    }

    /**
     * 添加到RecyclerView Header 列表
     */
    public void addHeaderViewAt(int index, View headerView) {
        headerView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT)
        );
        // Stores the view in the adapter's footer slots under the given key. handleData uses
        // FOOTER_VIEW_TYPE as that key, so setFooterState(FOOTER_VIEW_TYPE) can later remove the
        // same view.
        adapter.putFooter(index, headerView);
        adapter.notifyDataSetChanged();
    }

    public void addHeaderView(View headerView) {
        headerView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT));
        adapter.addFooter(headerView);
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加到RecyclerViewFooter 列表
     */
    public void addFooterViewAt(int index, View footerView) {
        // Height is MATCH_PARENT here, unlike the WRAP_CONTENT used by the other three add
        // methods, and the view goes into the adapter's header slots at index.
        footerView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT)
        );
        adapter.putHeader(index, footerView);
        adapter.notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        // A view the list already holds (shown or cached) keeps the list's params: a header re-added on refresh.
        if (!(footerView.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            footerView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                            .WRAP_CONTENT)
            );
        }
        adapter.addHeader(footerView);
        adapter.notifyDataSetChanged();
    }

    public abstract BaseRecyclerAdapter<T> createAdapter();

    public View getRecyclerView() {
        return recyclerView;
    }

    protected RecyclerView.ItemAnimator createItemAnimator() {
        return new DefaultItemAnimator();
    }

    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // A single spacing decoration built from the divider dimension in pixels; an override
        // returning an empty list adds no decoration, since onActivityCreated adds exactly what is
        // returned.
        int padding = getResources().getDimensionPixelSize(R.dimen.mediaDeviceListDivider);
        List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        decorations.add(new SpacingItemDecoration(0, padding, 0, padding));
        return decorations;
    }

    /**
     * 返回Recycler的布局
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public PageLayout createPageLayout() {
        // Binds to recyclerView, so it must run after onCreateView has found the list;
        // onActivityCreated calls it last.
        return new PageLayout.Builder(getActivity()).bind(getRecyclerView()).build();
    }

    protected void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void finishRefresh() {
        // loadingMore is cleared only here, so the subclass must call this after every load,
        // failed load-more requests included, or onReachBottom will never page again.
        refreshLayout.finishRefresh();
        loadingMore = false;
    }

    public void showLoadFailure() {
        // After a failed refresh the page state changes only when nothing is listed; rows already
        // shown stay visible.
        if (loadMode == MODE_REFRESH) {//刷新失败 并且没用缓存
            if (CollectionUtils.isEmpty(dataList.getData())) {
                if (!NetworkUtils.isNetworkAvailable(getActivity()))
                    pageLayout.showNetwork();
                else
                    pageLayout.showError();
            }
        } else if (loadMode == MODE_LOAD_MORE) {
            // Undoes the pre-increment in onReachBottom so the next bottom hit asks for the same
            // page again; e.g. a failed page 3 puts currentPage back to 2, and the retry loads 3.
            --currentPage;
        }
    }

    public void showContentAndRefresh() {
        pageLayout.showContent();
        // autoRefresh runs the refresh listener set in onActivityCreated, which resets the page
        // and calls loadPage.
        refreshLayout.autoRefresh();
    }

    public void setFooterState(int state) {
        // Removes the footer stored under the given key; handleData passes FOOTER_VIEW_TYPE to
        // drop the end-of-list view added by an earlier empty load-more.
        adapter.removeFooter(state);
        adapter.notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        // Treats the result as having more pages; handleData reads that flag only in refresh mode.
        handleData(data, true);
    }

    public void handleData(List<T> data, boolean hasMore) {
        // The hasMore argument is applied only on refresh; in load-more mode only an empty page
        // turns paging off.
        if (loadMode == MODE_REFRESH) {
            setHasMore(hasMore);//是否有分页
            setFooterState(FOOTER_VIEW_TYPE);//刷新只有刷新需要删除脚布局。
            if (CollectionUtils.isEmpty(data)) {
                pageLayout.showEmpty();//空数据
            } else {
                dataList.setData(data);
                adapter.notifyDataSetChanged();
                pageLayout.showContent();//只有刷新请求才涉及刷新的加载
            }
        } else if (loadMode == MODE_LOAD_MORE) {
            //加载更多 并且服务器没有更多数据 提示
            if (CollectionUtils.isEmpty(data)) {
                // Steps back from the page that returned nothing and stops paging until a refresh
                // calls setHasMore; e.g. an empty page 4 leaves currentPage at 3.
                currentPage--;//回退
                this.hasMore = false;
                // Optional end-of-list view, null by default; it is keyed by FOOTER_VIEW_TYPE so
                // the next refresh removes it.
                View footerView = getEmptyView();
                if (footerView != null)
                    addHeaderViewAt(FOOTER_VIEW_TYPE, footerView);
            } else {
                dataList.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setDataSilently(List<T> data) {
        // Null or empty input is ignored, and neither loadMode, paging nor the shown page state is
        // touched.
        if (!CollectionUtils.isEmpty(data)) {
            dataList.setData(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置是否具有分页功能
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has assigned recyclerView, refreshLayout and refreshHeader;
        // those lookups are skipped when the root view is null, and then these calls fail.
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(createItemAnimator());
        for (RecyclerView.ItemDecoration item : createItemDecorations()) {
            recyclerView.addItemDecoration(item);
        }
        refreshHeader.setColorSchemeResources(R.color.swipeRefreshColor, R.color.colorE1E1E1);
        refreshHeader.setColorSchemeColors(Color.parseColor("#FF1AAB4C"), Color.parseColor("#e1e1e1"));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh mode makes the next handleData replace the list rather than append to
                // it.
                loadMode = MODE_REFRESH;
                currentPage = getFirstPageIndex();//下拉需要重置页数，加载更多是page+1 和当前
                loadPage(currentPage);
            }
        });
        recyclerView.addOnScrollListener(new ScrollLoadListener() {
            @Override
            public void onReachBottom() {
                super.onReachBottom();
                // Loads only when no page is pending, more pages are expected and no
                // pull-to-refresh is running; e.g. after a refresh at page 1, the first bottom hit
                // calls loadPage(2).
                if (!loadingMore && hasMore && refreshLayout.getState() == RefreshState.None) {
                    loadMode = MODE_LOAD_MORE;
                    loadingMore = true;
                    loadPage(++currentPage);
                }
            }
        });
        dataList = createAdapter();
        adapter = new HeaderFooterAdapter(dataList);
        recyclerView.setAdapter(adapter);
        // Created after the adapter is set, binding to the list through getRecyclerView.
        pageLayout = createPageLayout();
        pageLayout.showContent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // The base class inflates from getLayoutId(); the lookups are skipped if it returns null.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            refreshHeader = rootView.findViewById(R.id.smart_refresh_header);
        }
        return rootView;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Runs once per fragment: the flag is set before loading, and setInitialLoaded(false) lets
        // the next visibility trigger it again.
        if (needsInitialLoad() && !isInitialLoaded) {
            isInitialLoaded = true;
            showContentAndRefresh();
        }
    }

    /**
     * An override returning false skips the automatic first refresh.
     */
    public boolean needsInitialLoad() {
        return true;
    }

    public abstract void loadPage(int page);

    protected int getFirstPageIndex() {
        // Page index used on every refresh; an override can start at 0 instead.
        return 1;
    }

    public void setInitialLoaded(boolean isInitialLoaded) {
        this.isInitialLoaded = isInitialLoaded;
    }

    /**
     * Footer added once load-more returns no rows; null adds none.
     */
    public View getEmptyView() {
        return null;
    }
}
