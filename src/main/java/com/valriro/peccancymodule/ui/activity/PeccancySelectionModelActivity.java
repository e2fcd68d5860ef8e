/*
 * Lets the user pick a car model in two steps: a list of model groups, then a right-side drawer
 * listing the sub entries of the tapped item. The chosen entry goes back as extra "car" with
 * result code 1. onCreate sets up the views and then autoRefresh fires loadModels. loadModels
 * flattens every SelectionModel's list into modelList and tags each item with its head. modelList
 * and popList are shared with their adapters and refilled in place.
 */
package com.valriro.peccancymodule.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.valriro.business.adapter.BaseRecyclerAdapter;
import com.valriro.business.base.NoSoftkeyboardTitleBarActivity;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.SelectionModel;
import com.valriro.business.net.api.CityApi;
import com.valriro.business.popup.PopupWindowHelper;
import com.valriro.business.widget.GlobalRefreshHeader;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;
import com.valriro.peccancymodule.R;
import com.valriro.peccancymodule.ui.activity.adapter.ModelListAdapter;
import com.valriro.peccancymodule.ui.activity.adapter.PopModelAdapter;
import com.valriro.peccancymodule.weiget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class PeccancySelectionModelActivity extends NoSoftkeyboardTitleBarActivity implements
        BaseRecyclerAdapter.OnItemEventListener {

    private ModelListAdapter<SelectionModel.ListBean> modelAdapter;
    private SmartRefreshLayout refreshLayout;
    private PageLayout pageLayout;
    private SideBar sideBar;
    private GlobalRefreshHeader refreshHeader;
    private RecyclerView recyclerView;
    private DrawerLayout drawerLayout;
    private RecyclerView popRecyclerView;
    private PopModelAdapter popAdapter;

    private int currentPage, pageCount;
    private PopupWindowHelper presenter;

    /**
     * Backing list of modelAdapter; every entry carries its group's head for the side bar lookup.
     */
    private List<SelectionModel.ListBean> modelList = new ArrayList<>();
    /**
     * Backing list of popAdapter, holding the sub entries of the item last tapped.
     */
    private List<SelectionModel.ListBean.SubsBean> popList = new ArrayList<>();

    /**
     * Listener for drawer rows only; each row object is taken as a SubsBean and returned at once
     * through selectSub.
     */
    BaseRecyclerAdapter.OnItemEventListener popItemListener = new BaseRecyclerAdapter.OnItemEventListener() {

        @Override
        public void onItemClick(BaseRecyclerAdapter.RecyclerViewHolder recyclerViewHolder,
                                Object o) {

            selectSub((SelectionModel.ListBean.SubsBean) o);
        }

        @Override
        public void onItemLongClick(BaseRecyclerAdapter.RecyclerViewHolder recyclerViewHolder,
                                    Object o) {

        }
    };

    @Override
    public void onItemClick(BaseRecyclerAdapter.RecyclerViewHolder recyclerViewHolder, Object o) {
        if (o instanceof SelectionModel.ListBean) {
            // Cleared and refilled in place because popAdapter holds this exact list.
            popList.clear();
            List<SelectionModel.ListBean.SubsBean> subs = ((SelectionModel.ListBean) o).getSubs();
            popList.addAll(subs);

            if(popAdapter != null){
                popAdapter.notifyDataSetChanged();
            }
        }

        // The drawer is opened in code because its lock mode stops the user from swiping it open.
        drawerLayout.openDrawer(Gravity.RIGHT);

    }

    @Override
    public void onItemLongClick(BaseRecyclerAdapter.RecyclerViewHolder recyclerViewHolder,
                                Object o) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selection_model);

        initViews();
        refreshData();
    }

    private void refreshData() {
        refreshLayout.autoRefresh();
    }

    private void selectSub(SelectionModel.ListBean.SubsBean subsBean) {
        Intent intent = new Intent();
        intent.putExtra("car", subsBean);
        // The chosen SubsBean is returned under the key "car" with result code 1, and then the
        // screen closes.
        setResult(1, intent);
        finish();
    }

    private void initViews() {
        titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_selecton_mode);
        recyclerView = (RecyclerView) findView(null, R.id.rcv);
        refreshLayout = (SmartRefreshLayout) findView(null, R.id.smart_refresh_layout);
        refreshHeader = (GlobalRefreshHeader) findView(null, R.id.smart_refresh_header);
        sideBar = (SideBar) findView(null, R.id.sidebar);
        drawerLayout = (DrawerLayout) findView(null, R.id.drawerlayout);
        // Locked closed: the drawer cannot be swiped open, only opened from onItemClick.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // A transparent scrim keeps the model list behind the open drawer undimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        pageLayout = createErrorLayout(recyclerView, "");
        popRecyclerView = (RecyclerView) findView(null, R.id.rv_pop);
        refreshHeader.setColorSchemeColors(getRefreshColors());

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadModels();
            }
        });

        modelAdapter = new ModelListAdapter<>(modelList, this);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(modelAdapter);

        // Starts on the empty state; loadModels switches to content once data arrives.
        pageLayout.showEmpty();

        sideBar.setOnStrSelectCallBack(new SideBar.OnStrSelectListener() {

            @Override
            public void onStrSelect(int position, String str) {
                // This list has no header, so index i is the adapter position; e.g. the first "C"
                // item at index 7 scrolls to position 7.
                for (int i = 0; i < modelList.size(); i++) {
                    if (str.equals(modelList.get(i).getHead())) {
                        recyclerView.scrollToPosition(i);
                        return;
                    }
                }
            }

        });

        // popAdapter gets popItemListener rather than this, so drawer taps go to selectSub while
        // main-list taps go to onItemClick.
        popAdapter = new PopModelAdapter<>(popList, popItemListener);
        LinearLayoutManager manager1 = new LinearLayoutManager(popRecyclerView.getContext(), RecyclerView.VERTICAL, false);
        popRecyclerView.setLayoutManager(manager1);
        popRecyclerView.setAdapter(popAdapter);

    }

    private void loadModels() {
        CityApi.getSelectionList(new ModelCallback<BaseModel<List<SelectionModel>>>() {

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);

                ToastUtils.showShortToast(getApplicationContext(), errMsg);

                finishRefresh();

            }

            @Override
            public void onSuccess(BaseModel<List<SelectionModel>> model) {
                if (model != null) {
                    List<SelectionModel> list1 = model.getData();

                    // A null or empty response keeps the previous list and page state.
                    if (list1 != null && list1.size() > 0) {
                        pageLayout.showContent();
                        modelList.clear();

                        for (SelectionModel selectionModel : list1) {
                            List<SelectionModel.ListBean> subList = selectionModel.getList();

                            for (int i = 0; i < subList.size(); i++) {
                                SelectionModel.ListBean sub = subList.get(i);
                                // Each item gets its group's head so the side bar can match it by
                                // letter.
                                sub.setHead(selectionModel.getHead());
                            }

                            modelList.addAll(subList);
                        }

                        modelAdapter.notifyDataSetChanged();
                    }
                }
                // Runs on every success path, whether or not data arrived, so the indicator always
                // stops.
                finishRefresh();
            }
        });
    }

    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }
}
