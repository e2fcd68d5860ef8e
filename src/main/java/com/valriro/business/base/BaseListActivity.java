/*
 * Base screen for a paged list with pull-to-refresh and load-more when the list reaches its
 * bottom. onCreate wires the RecyclerView, a HeaderFooterAdapter around the subclass adapter, and
 * a PageLayout for empty and error states. Pull-to-refresh and reaching the bottom both set
 * loadMode and pageIndex, then call requestPage. The subclass answers with handleLoadedItems or
 * setItems on success, or showLoadError on failure. It must also call finishRefreshing, since only
 * that clears the loading flag that blocks further load-more requests.
 */
package com.valriro.business.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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
import com.valriro.library.utils.CollectionUtils;
import com.valriro.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * description: 列表页面基类
 * </p>
 */
public abstract class BaseListActivity<T> extends TitleBarActivity {

    //下拉刷新标志
    public static final int MODE_NONE = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOAD_MORE = 2;
    /**
     * Each screen keeps its own mode. Whichever refresh or load-more it started last decides how
     * the next result is handled.
     */
    public int loadMode = MODE_NONE;//数据加载模式
    /**
     * Footer type key, used both for the no-more footer added in handleLoadedItems and for the
     * footer removed when a refresh result arrives.
     */
    protected static final int STATE_NORMAL = 1111;

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;//下拉刷新布局
    public MaterialHeader refreshHeader;//刷新头部

    /**
     * Set when a load-more request starts and cleared only by finishRefreshing; while it is set,
     * reaching the bottom requests nothing.
     */
    private boolean loading = false;
    /**
     * Cleared when a load-more page comes back empty; a refresh result sets it again.
     */
    private boolean hasMore = true;
    protected int pageSize = 20;
    /**
     * The last page requested. A refresh resets it to getStartPage, each load-more increments it
     * before the request, and it steps back when that page fails or is empty.
     */
    protected int pageIndex;
    protected BaseRecyclerAdapter<T> listData;
    protected HeaderFooterAdapter adapter;
    protected PageLayout pageLayout;

    /*** 自定义标题 */
    protected FrameLayout contentContainer;
    protected TitleBar2 titleBar2;
    protected LinearLayout titleLayout2;

    public PageLayout createPageLayout() {
        //这个方法是，在内容区域全部覆盖显示异常布局
        PageLayout pageLayout = new PageLayout.Builder(getSelf()).bind(getTargetView()).build();
        return pageLayout;
    }

    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    //返回RecyclerView对象
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    //停止刷新或加载更多
    public void finishRefreshing() {
        refreshLayout.finishRefresh();
        loading = false;
    }

    //加载错误提示
    public void showLoadError() {
        // A failed refresh replaces the list with an error or network view only when nothing is
        // listed yet; with data already shown, the old items stay.
        if (loadMode == MODE_REFRESH) {
            if (CollectionUtils.isEmpty(listData.getData())) {
                if (!NetworkUtils.isNetworkAvailable(getSelf())) {
                    pageLayout.showNetwork();
                } else {
                    pageLayout.showError();
                }
            }
        } else if (loadMode == MODE_LOAD_MORE) {
            // Undoes the increment made before the request, so the next bottom reach retries the
            // same page: page 3 fails, pageIndex goes back to 2, and the next request asks for
            // page 3 again.
            pageIndex--;
        }
    }

    //显示加载正文和刷新数据
    public void showContentAndRefresh(){
        pageLayout.showContent();
        refreshLayout.autoRefresh();
    }

    //更新脚步视图状态(如加载中、加载不可用、无下页或者没有数据等)
    public void updateFooterState(int state) {
        // Removes the footer stored under this type key; with STATE_NORMAL that is the no-more
        // view.
        adapter.removeFooter(state);
        adapter.notifyDataSetChanged();
    }

    /*** 设置列表的数据项 */
    public void setItems(List<T> items) {
        // Passes hasMore as true, so after a refresh, load-more stays possible until an empty page
        // arrives.
        handleLoadedItems(items, true);
    }

    public abstract void requestPage(final int pageIndex);

    public void handleLoadedItems(List<T> items, boolean hasMore) {
        // The branch taken depends on the mode set by whichever request started last; with
        // MODE_NONE the items are dropped.
        if (loadMode == MODE_REFRESH) {
            setHasMore(hasMore);
            // A refresh starts the list over, so the no-more footer from the previous round is
            // removed before the new data is shown.
            updateFooterState(STATE_NORMAL);
            if (!CollectionUtils.isEmpty(items)) {
                listData.setData(items);
                adapter.notifyDataSetChanged();
                pageLayout.showContent();
            } else {
                pageLayout.showEmpty();
            }
        } else if (loadMode == MODE_LOAD_MORE) {
            if (!CollectionUtils.isEmpty(items)) {
                listData.addAll(items);
                adapter.notifyDataSetChanged();
            } else {
                // An empty extra page marks the end. The page number is rolled back, further
                // load-more stops, and the subclass's no-more view, if any, is appended as a
                // footer.
                pageIndex --;
                this.hasMore = false;
                View noMoreView = getNoMoreView();
                if (noMoreView != null)
                    addViewWithType(STATE_NORMAL, noMoreView);
            }
        }
    }

    public boolean isAutoRefresh() {
        return true;
    }

    protected int getStartPage() {
        return 1;
    }

    public View getNoMoreView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        contentContainer = findViewById(R.id.fl_layout);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        refreshHeader = findViewById(R.id.smart_refresh_header);
        titleBar2 = findViewById(R.id.tb_base_title_bar);
        titleLayout2 = findViewById(R.id.ll_title_layout);

        // Kept in a local so the scroll listener below can hand this same instance to
        // onListScrolled.
        LinearLayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(createItemAnimator());
        for (RecyclerView.ItemDecoration mItemDecoration : createItemDecorations()) {
            recyclerView.addItemDecoration(mItemDecoration);
        }

        refreshHeader.setColorSchemeResources(R.color.swipeRefreshColor,R.color.colorE1E1E1);
        refreshHeader.setColorSchemeColors(Color.parseColor("#FF1AAB4C"), Color.parseColor("#e1e1e1"));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMode = MODE_REFRESH;
                // A refresh restarts from getStartPage, and its result replaces the list in
                // handleLoadedItems.
                pageIndex = getStartPage();
                requestPage(pageIndex);
            }
        });

        recyclerView.addOnScrollListener(new ScrollLoadListener() {
            @Override
            public void onReachBottom() {
                super.onReachBottom();
                // Load-more starts only when no other load-more is in flight, more pages are
                // expected and the refresh layout is idle, so it never overlaps a pull-to-refresh.
                if (!loading && hasMore) {
                    RefreshState state = refreshLayout.getState();
                    if (state == RefreshState.None) {
                        loadMode = MODE_LOAD_MORE;
                        loading = true;
                        // Increments before the call, so requestPage receives the new page: from
                        // page 1 it asks for page 2.
                        requestPage(++pageIndex);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onListScrolled(recyclerView, dx, dy, layoutManager);
            }
        });

        listData = createAdapter();
        // Header and footer views live in this wrapper, so data changes are notified on it rather
        // than on listData.
        adapter = new HeaderFooterAdapter(listData);
        recyclerView.setAdapter(adapter);

        // Created after the adapter is set, because it binds to the view that getTargetView
        // returns.
        pageLayout = createPageLayout();
        //默认进来显示有数据界面
        pageLayout.showContent();

        if (isAutoRefresh()) {
            refreshLayout.autoRefresh();//这个会自动刷新初始数据进来,所以不需要主动调用一次数据
        }
    }

    protected RecyclerView.ItemAnimator createItemAnimator() {
        return new DefaultItemAnimator();
    }

    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getSelf());
    }

    /**
     * 返回列表的分割线装饰器
     */
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // Builds one spacing decoration: margin above the first item and below every item, with
        // none at the sides.
        int margin = getResources().getDimensionPixelSize(R.dimen.mediaDeviceListDivider);
        List<RecyclerView.ItemDecoration> itemDecologyList = new ArrayList<>();
        SpacingItemDecoration decology = new SpacingItemDecoration(0, margin, 0, margin);
        itemDecologyList.add(decology);
        return itemDecologyList;
    }

    //添加底部布局
    public void addViewWithType(int type, View view) {
        // Any existing layout params are replaced with full-width, wrap-height ones before the
        // view is stored as a footer under the given type.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.putFooter(type, view);
        adapter.notifyDataSetChanged();
    }

    //添加尾视图
    public void addFooterView(View footerView) {
        // A view the list already holds keeps the list's params (RecyclerView casts them).
        if (!(footerView.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        adapter.addFooter(footerView);
        adapter.notifyDataSetChanged();
    }

    //添加头视图
    public void addHeaderView(View headView) {
        // Unlike addFooterView, this replaces the params even when the view already has
        // RecyclerView params.
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addHeader(headView);
        adapter.notifyDataSetChanged();
    }


    public View getTargetView() {
        // The view that PageLayout covers with its empty, error and network states; override it to
        // cover a different area.
        return recyclerView;
    }
    /*** 滚动 */
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy, LinearLayoutManager layoutManager) {

    }

    /**
     * Called once in onCreate; the returned adapter holds the list data that handleLoadedItems
     * replaces or appends to.
     */
    public abstract BaseRecyclerAdapter<T> createAdapter();
}
