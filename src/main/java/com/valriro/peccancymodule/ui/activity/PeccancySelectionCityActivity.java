/*
 * Lets the user pick a city and returns it to the caller as a City extra named "city" with result
 * code 2. onCreate binds the views and builds the city list with the hot-city grid added as its
 * header, then autoRefresh fires loadCities. loadCities refills cityList and hotCityList in place,
 * and the two adapters read from those lists. Tapping a hot city or a city row goes through
 * finishWithCity. The search row opens a search screen and forwards a result code 2 from it
 * unchanged; the scroll label and side bar both treat adapter position as list index plus one
 * because of the header.
 */
package com.valriro.peccancymodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.valriro.business.adapter.BaseRecyclerAdapter;
import com.valriro.business.adapter.CommonAdapter;
import com.valriro.business.adapter.CommonViewHolder;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.City;
import com.valriro.business.model.HotAndCity;
import com.valriro.business.net.api.CityApi;
import com.valriro.business.widget.GlobalRefreshHeader;
import com.valriro.business.widget.MyGridView;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;
import com.valriro.peccancymodule.R;
import com.valriro.peccancymodule.ui.activity.adapter.CityListAdapter;
import com.valriro.peccancymodule.weiget.SideBar;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PeccancySelectionCityActivity extends TitleBarActivity implements
        BaseRecyclerAdapter.OnItemEventListener, View.OnClickListener {

    /**
     * Cities from every group of the response in response order, each tagged with its group's
     * head; cityAdapter is built on this same instance, so it is cleared and refilled rather than
     * reassigned.
     */
    private List<HotAndCity.ListBean.SubListBean> cityList = new ArrayList<>();
    /**
     * Backing list of hotAdapter, refilled in place for the same reason as cityList.
     */
    private List<HotAndCity.HotBean> hotCityList = new ArrayList<>();

    /**
     * Subscription of the latest city request, kept so onDestroy can dispose it; each refresh
     * overwrites it.
     */
    private Disposable disposable;

    private LinearLayoutManager layoutManager;
    private RecyclerView cityRecyclerView;
    private CityListAdapter cityAdapter;
    private CommonAdapter<HotAndCity.HotBean> hotAdapter;
    private SideBar sideBar;
    private TextView hideCityNameView;
    private SmartRefreshLayout refreshLayout;
    private GlobalRefreshHeader refreshHeader;
    private PageLayout pageLayout;
    private RelativeLayout searchLayout;
    private View hotHeaderView;


    /**
     * 初始化热门城市item
     */
    private void initHotCities() {
        //添加头部view
        hotHeaderView = LayoutInflater.from(this).inflate(R.layout.item_hort_city, null);
        // The grid inside the header shows hot cities from hotCityList, which stays empty until
        // loadCities fills it and notifies hotAdapter.
        MyGridView gridView = hotHeaderView.findViewById(R.id.grid_view);

        hotAdapter = new CommonAdapter<HotAndCity.HotBean>(this, hotCityList, R.layout.item_text) {
            @Override
            public void convert(CommonViewHolder holder, HotAndCity.HotBean item, int position) {
                TextView cityNameView = (TextView) holder.findView(R.id.tv_head_city_name);
                cityNameView.setText(item.getCityName());
                cityNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A hot-city tap ends the screen at once with that entry's name, city and
                        // id.
                        finishWithCity(item.getCityName(), item.getCity(), item.getCityId());
                    }
                });
            }
        };

        gridView.setAdapter(hotAdapter);
        // cityAdapter must already exist here; setupRecyclerView creates it before calling this
        // method and attaches it only afterwards.
        cityAdapter.addHeaderView(hotHeaderView);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter.RecyclerViewHolder recyclerViewHolder,
                            Object o) {
        // Only city rows carry a SubListBean; any other clicked object is ignored.
        if (o instanceof HotAndCity.ListBean.SubListBean) {
            HotAndCity.ListBean.SubListBean subListBean = (HotAndCity.ListBean.SubListBean) o;
            finishWithCity(subListBean.getCityName(), subListBean.getCity(), subListBean.getCityId());
        }

    }

    /**
     * Packs the three strings into a City, sets it as the activity result and closes, so the
     * caller gets the pick when this screen finishes.
     */
    private void finishWithCity(String cityName, String city, String cityId) {
        City city1 = new City();
        city1.setCityName(cityName);
        city1.setCity(city);
        city1.setCityId(cityId);
        setResultCity(city1);
        finish();
    }

    @Override
    public void onItemLongClick(BaseRecyclerAdapter.RecyclerViewHolder recyclerViewHolder,
                                Object o) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_city);
        // Order matters: initViews creates the views and adapters that initListeners uses, and the
        // autoRefresh in initListeners starts the first load.
        initViews();
        initListeners();
        initData();
    }

    private void initListeners() {
        searchLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCities();
            }
        });

        // autoRefresh shows the refresh header and fires onRefresh, so the first loadCities runs
        // without a manual pull.
        refreshLayout.autoRefresh();

        setupScrollListener();
    }

    private void setupScrollListener() {
        cityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager != null) {

                    int pos = layoutManager.findFirstVisibleItemPosition();
                    View itemView = layoutManager.findViewByPosition(pos);

                    int itemHeight = itemView.getHeight();
                    // Estimates how far the list has scrolled, taking every row as tall as the
                    // first visible one; e.g. pos 2, height 40, top -15 gives 2*40+15 = 95, which
                    // is at least 40, so the label is shown.
                    int currentHeight = pos * itemHeight - itemView.getTop();

                    // Nothing changes until cities are loaded, since the lookup below reads from
                    // cityList.
                    if (cityList.size() > 0) {
                        if (pos == 0) {
                            // While the hot-city header is the first visible item, the floating
                            // group label is hidden.
                            hideCityNameView.setVisibility(View.GONE);
                        }

                        if (pos >= 1) {
                            // position 0 is the hot-city header, so the list index is one less
                            HotAndCity.ListBean.SubListBean subListBean = cityList.get(pos - 1);
                            // The floating label shows the group head of the first visible city.
                            hideCityNameView.setText(subListBean.getHead());

                            if (pos == 1) {
                                hideCityNameView.setVisibility(View.VISIBLE);
                            } else {
                                if (currentHeight >= itemHeight) {
                                    hideCityNameView.setVisibility(View.VISIBLE);
                                } else {
                                    hideCityNameView.setVisibility(View.GONE);
                                }
                            }

                        }
                    }
                }
            }
        });
    }

    private void initViews() {
        titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_selecton_city);

        searchLayout = (RelativeLayout) findView(null, R.id.rl_seach);
        cityRecyclerView = (RecyclerView) findView(null, R.id.rcv_city);
        sideBar = (SideBar) findView(null, R.id.sidebar);
        refreshLayout = (SmartRefreshLayout) findView(null, R.id.smart_refresh_layout);
        refreshHeader = (GlobalRefreshHeader) findView(null, R.id.smart_refresh_header);
        hideCityNameView = (TextView) findView(null, R.id.tv_hide_city_name);
        refreshHeader.setColorSchemeColors(getRefreshColors());

        // pageLayout switches the recycler view between empty and content states; it starts empty
        // and loadCities switches it to content.
        pageLayout = createErrorLayout(cityRecyclerView, "");

        setupRecyclerView();

        pageLayout.showEmpty();

        sideBar.setOnStrSelectCallBack(new SideBar.OnStrSelectListener() {

            @Override
            public void onStrSelect(int position, String str) {
                // Finds the first city whose head equals the tapped letter; i + 1 skips the
                // header, e.g. the first "B" city at index 5 scrolls to adapter position 6. With
                // no match the list does not move.
                for (int i = 0; i < cityList.size(); i++) {
                    if (str.equals(cityList.get(i).getHead())) {
                        cityRecyclerView.scrollToPosition(i + 1);
                        return;
                    }
                }
            }

        });

    }

    private void loadCities() {
        CityApi.getHotCities(new ModelCallback<BaseModel<HotAndCity>>() {
            @Override
            protected void onSubscribed(Disposable d) {
                super.onSubscribed(d);
                // Stored for onDestroy, which disposes it.
                disposable = d;
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);

                ToastUtils.showShortToast(getApplicationContext(), errMsg);

                // The refresh indicator is stopped on failure as well as on success.
                finishRefresh();
            }

            @Override
            public void onSuccess(BaseModel<HotAndCity> model) {
                finishRefresh();

                if (model.getData() != null) {
                    List<HotAndCity.ListBean> subList = model.getData()
                            .getList();
                    List<HotAndCity.HotBean> hotList = model.getData().getHot();

                    // Only a non-empty hot list shows the content page and rebuilds cityList;
                    // otherwise the lists from the previous load stay.
                    if (hotList != null && hotList.size() > 0) {
                        pageLayout.showContent();

                        cityList.clear();

                        for (HotAndCity.ListBean listBean : subList) {

                            List<HotAndCity.ListBean.SubListBean> sub = listBean.getSubList();

                            if (sub != null && sub.size() > 0) {
                                for (HotAndCity.ListBean.SubListBean subL : sub) {
                                    // Each city is stamped with its group's head, e.g. both cities
                                    // of group "A" get head "A", so the scroll label and side bar
                                    // can match cities without the group objects.
                                    subL.setHead(listBean.getHead());
                                }

                                cityList.addAll(sub);
                            }
                        }
                    }

                    if (hotList != null && hotList.size() > 0) {
                        hotCityList.clear();
                        hotCityList.addAll(hotList);
                        // The grid adapter reads hotCityList, so it must be notified after the
                        // refill.
                        hotAdapter.notifyDataSetChanged();
                    }

                    if (cityAdapter != null) {
                        // Redraws the city rows and the header from the refilled lists.
                        cityAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initData() {

    }

    private void setResultCity(City city) {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        // Result code 2 is the same value onActivityResult forwards, so a pick made here and one
        // forwarded from the search screen reach the caller in the same form.
        setResult(2, intent);
    }

    private void setupRecyclerView() {
        cityAdapter = new CityListAdapter<>(cityList, this);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cityRecyclerView.setLayoutManager(layoutManager);

        initHotCities();

        cityRecyclerView.setAdapter(cityAdapter);
    }

    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 2 from the search screen is passed on, together with its Intent, as
        // this screen's result before it closes; any other result leaves the screen open.
        // requestCode is not checked.
        if (resultCode == 2) {

            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_seach) {
            // Request code 1; its result comes back through onActivityResult.
            startActivityForResult(new Intent(this, PeccancySearchCityActivity.class), 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (disposable != null) {
            // Disposing the request means its callbacks do not run after the activity is
            // destroyed.
            disposable.dispose();
        }

    }
}
