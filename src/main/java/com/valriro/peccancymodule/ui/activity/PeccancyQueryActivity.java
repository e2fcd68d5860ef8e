/*
 * Shows the vehicle bound to a device as a card pager and lists that vehicle's traffic violations,
 * split into pending and handled records. On create the views and listeners are set up and an
 * automatic refresh starts, which runs queryCars to fetch the vehicle for the deviceId taken from
 * the launch URI. queryCars then rebuilds one card fragment per vehicle and calls queryPreccancy
 * for the card under the pager. queryPreccancy refills pendingList and processedList, which back
 * the two record adapters, and copies fines, points and count onto that vehicle. The segmented
 * radio group swaps which adapter the RecyclerView shows, and isHandled records the choice. Both
 * requests keep their Disposable so a newer query or onDestroy can cancel them.
 */
package com.valriro.peccancymodule.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.valriro.business.base.NoSoftkeyboardTitleBarActivity;
import com.valriro.business.cache.RouteNavigator;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.CarManage;
import com.valriro.business.model.Preccancy;
import com.valriro.business.net.api.CityApi;
import com.valriro.business.utils.UriParamUtils;
import com.valriro.business.widget.GlobalRefreshHeader;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.library.utils.ToastUtils;
import com.valriro.peccancymodule.R;
import com.valriro.peccancymodule.bean.Car;
import com.valriro.peccancymodule.c.CardScaleListener;
import com.valriro.peccancymodule.c.b.BaseCardFragment;
import com.valriro.peccancymodule.c.b.b.CardPagerAdapter;
import com.valriro.peccancymodule.c.b.c.SummaryCardFragment;
import com.valriro.peccancymodule.ui.activity.adapter.PreccancyRecordAdapter;
import com.valriro.peccancymodule.weiget.SegmentedGroup;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PeccancyQueryActivity extends NoSoftkeyboardTitleBarActivity {

    private SegmentedGroup segmentedGroup;

    private ViewPager dvp;
    //无数据背景
    private PageLayout pl;
    private RecyclerView mRvPreccancy;
    private CardPagerAdapter mCardAdapter;
    private SmartRefreshLayout mSfl;
    private GlobalRefreshHeader mSfh;
    // 待处理记录
    private PreccancyRecordAdapter<Preccancy.ListsBean> pendingAdapter;
    // 已处理记录
    private PreccancyRecordAdapter<Preccancy.HandledListBean> processedAdapter;
    // 当前界面是否显示已处理
    private boolean isHandled = false;
    // 待处理
    private RadioButton rbPending;
    // 已处理
    private RadioButton rbProcessed;
    // 违章查询失败标记
    private boolean imgDownFlag;
    /**
     * Disposable of the vehicle request, stored in onSubscribed; disposed when the violation query
     * starts and in onDestroy.
     */
    private Disposable cityReq;
    private Disposable preccancyReq;
    /**
     * Read from the "deviceId" query parameter of the launch URI; sent as a string to
     * getCarManageInfo and passed on as the "deviceid" extra when the add-car screen opens.
     */
    private int mDeviceId;
    /**
     * Besides the adapters built in initViews, these lists are only cleared and refilled in place,
     * never reassigned, and each change is followed by notifyDataSetChanged.
     */
    List<Preccancy.HandledListBean> processedList = new ArrayList<>();
    List<Preccancy.ListsBean> pendingList = new ArrayList<>();
    List<BaseCardFragment> carFragList = new ArrayList<>();
    /**
     * A fixed response in the Preccancy JSON shape; applyPreccancyResult parses it in place of a
     * network result.
     */
    String json = " {" +
            "    \"hphm\": \"豫AD9E**\"," +
            "    \"lists\": [" +
            "      {" +
            "        \"date\": \"2018-08-09 08:24:00\"," +
            "        \"area\": \"平原路\"," +
            "        \"act\": \"不按规定停车\"," +
            "        \"code\": \"\"," +
            "        \"fen\": \"0\"," +
            "        \"wzcity\": \"\"," +
            "        \"money\": \"200\"," +
            "        \"handled\": \"0\"," +
            "        \"archiveno\": \"\"" +
            "      }" +
            "    ]," +
            "    \"fakuan\": 200," +
            "    \"koufen\": 0," +
            "    \"wzCount\": 1," +
            "    \"handledList\": [" +
            "      {" +
            "        \"date\": \"2018-08-01 08:24:00\"," +
            "        \"area\": \"东方路\"," +
            "        \"act\": \"不按规定停车\"," +
            "        \"code\": \"\"," +
            "        \"fen\": \"10\"," +
            "        \"wzcity\": \"\"," +
            "        \"money\": \"300\"," +
            "        \"handled\": \"8\"," +
            "        \"archiveno\": \"\"" +
            "      }" +
            "    ]" +
            "  }";

    //车辆信息
    List<CarManage> carList = new ArrayList<>();

    /**
     * cityReq stays null until the vehicle request has subscribed, hence the check.
     */
    private void disposeCarRequest() {
        if (cityReq != null) {
            cityReq.dispose();
        }
    }

    /**
     * Applies the embedded sample response the way a real result is applied: it writes totals onto
     * the vehicle at the pager's current position and appends to both record lists. Precondition:
     * carList must hold an element at dvp.getCurrentItem(), or get throws.
     */
    private void applyPreccancyResult() {
        Preccancy preccancy = new Gson().fromJson(json, Preccancy.class);
        //更新fragment ---扣分 扣款 未处理
        CarManage carMessage = carList.get(dvp.getCurrentItem());
        carMessage.setFakuan(preccancy.getFakuan());
        carMessage.setKoufen(preccancy.getKoufen());
        carMessage.setWzCount(preccancy.getWzCount());

        if (mCardAdapter != null)
            mCardAdapter.notifyDataSetChanged();

        if (preccancy != null && preccancy.getHandledList().size() > 0) {
            processedList.addAll(preccancy.getHandledList());
        }

        if (preccancy != null && preccancy.getLists().size() > 0) {
            pendingList.addAll(preccancy.getLists());
        }

        if (isHandled) {
            //已处理
            if (pendingAdapter != null) {
                pendingAdapter.notifyDataSetChanged();
            }
        } else {
            if (processedAdapter != null)
                processedAdapter.notifyDataSetChanged();
        }
    }

    private void disposeQueryRequest() {
        if (preccancyReq != null) {
            preccancyReq.dispose();
        }
    }

    private void finishRefreshing() {
        mSfl.finishRefresh();
    }

    /**
     * autoRefresh fires the OnRefreshListener set in bindListeners, so this leads to queryCars.
     */
    private void startAutoRefresh() {
        mSfl.autoRefresh();
    }

    private void bindListeners() {
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked radio button; ids other than the two tabs are
                // ignored.
                if (i == R.id.rb_pending) {
                    // 待处理
                    // 记录当前显示列表
                    isHandled = false;
                    mRvPreccancy.setAdapter(pendingAdapter);
                    // Empty state is recomputed from the list now shown, since the previous tab
                    // may have had records while this one has none.
                    showContentOrEmpty(pendingList.size());
                } else if (i == R.id.rb_processed) {
                    // 已处理
                    isHandled = true;
                    mRvPreccancy.setAdapter(processedAdapter);
                    showContentOrEmpty(processedList.size());
                }
            }
        });

        // Both pull-to-refresh and startAutoRefresh end up here, so every refresh re-fetches the
        // vehicle first and the violations only after it succeeds.
        mSfl.setOnRefreshListener(
                // 刷新车辆列表
                new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        queryCars();
                    }
                });
    }

    private void initViews() {
        segmentedGroup = findView(null, R.id.segmented);
        titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_preccancy_queery);
        mDeviceId = UriParamUtils.getIntQueryParam(getIntent().getData(), "deviceId");
        dvp = findView(null, R.id.dvp);
        // 违章列表
        mRvPreccancy = findView(null, R.id.rv_preccancy);
        mSfl = findView(null, R.id.smart_refresh_layout);
        mSfh = findView(null, R.id.smart_refresh_header);
        //待处理
        rbPending = findView(null, R.id.rb_pending);
        //已处理
        rbProcessed = findView(null, R.id.rb_processed);
        // The header takes its colours from getRefreshColors.
        mSfh.setColorSchemeColors(getRefreshColors());
        pl = createErrorLayoutWithImage(mRvPreccancy, getString(R.string.lable_no_violation_information), R.drawable.img_state_no_device);
        // The card adapter gets the same carFragList and carList that queryCars refills, plus a
        // 2dp value converted to pixels.
        mCardAdapter = new CardPagerAdapter(getSupportFragmentManager(), ScreenUtils.dp2px(this, 2.0F), carFragList, carList);
        CardScaleListener cardAdapter = new CardScaleListener(dvp, mCardAdapter);
        // false keeps the pager's normal drawing order; CardScaleListener acts as the page
        // transformer.
        dvp.setPageTransformer(false, cardAdapter);
        dvp.setAdapter(mCardAdapter);
        // Starts with the single-card padding of 10dp per side; queryCars switches to 30dp when
        // two or more cars exist.
        setPagerPadding();
        // Stays empty until the first violation query answers.
        pl.showEmpty();
        //已处理adapter
        processedAdapter = new PreccancyRecordAdapter<>(processedList);
        //待处理adapter
        pendingAdapter = new PreccancyRecordAdapter<>(pendingList);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvPreccancy.setLayoutManager(lm);
        // Pending is the initial tab, matching isHandled starting as false.
        mRvPreccancy.setAdapter(pendingAdapter);
    }

    /**
     * True only when the pager sits on the last index of carList. Otherwise it also switches to
     * the empty state before returning false. Example: 3 cars and current item 2 gives true,
     * current item 0 shows empty and gives false; with no cars size - 1 is -1, which never matches
     * an index.
     */
    private boolean isLastCarPage() {
        if (carList.size() - 1 == dvp.getCurrentItem()) {
            return true;
        }
        pl.showEmpty();
        return false;
    }

    public static void launch(Context context) {
        RouteNavigator.openPage(context, R.string.path_ui_preccancyQueryA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked and the request code is ignored; code 3 reruns the full
        // refresh through autoRefresh.
        switch (resultCode) {
            case 3:
                if (mSfl != null) {
                    mSfl.autoRefresh();
                }
                break;
        }

    }

    private void queryCars() {
        // The int device id is turned into a string by concatenation.
        CityApi.getCarManageInfo(mDeviceId + "", new ModelCallback<BaseModel<CarManage>>() {

            @Override
            protected void onSubscribed(Disposable d) {
                super.onSubscribed(d);
                cityReq = d;
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);

                ToastUtils.showShortToast(PeccancyQueryActivity.this, message);
                // The refresh indicator is stopped on failure too, or it would keep spinning.
                finishRefreshing();
            }


            @Override
            public void onSuccess(BaseModel<CarManage> model) {
                // Finished before the null checks so the indicator stops even when no data came
                // back.
                finishRefreshing();
                if (model == null || model.getData() == null) {
                    return;
                }
                CarManage vehicle = model.getData();
                // After this, carList holds exactly the one returned vehicle, replacing any
                // earlier one.
                if (vehicle != null) {
                    carList.clear();
                    carList.add(vehicle);
                }
                if (carList.size() > 0) {
                    dvp.setVisibility(View.VISIBLE);
                    segmentedGroup.setVisibility(View.VISIBLE);
                    String classno = vehicle.getClassno();
                    // With no classno the vehicle data is copied into a Car, ids converted to
                    // strings, and sent to PeccancyCarAddActivity with request code 4. finish()
                    // does not return from this method, so the card rebuild and violation query
                    // below still run.
                    if (classno == null || classno.isEmpty()) {
                        Car car = new Car(vehicle.getId() + "", vehicle.getHphm(), vehicle.getHpzl(), vehicle.getEngineno(), vehicle.getClassno(), vehicle.getCar_brand(), vehicle.getBuy_car_time(), vehicle.getProvince_id() + "", vehicle.getCity_id() + "", vehicle.getCity_name(), vehicle.getCar_brand_id());
                        Intent intent = new Intent(PeccancyQueryActivity.this, PeccancyCarAddActivity.class);
                        intent.putExtra("car_message", car);
                        intent.putExtra("deviceid", mDeviceId);
                        startActivityForResult(intent, 4);
                        finish();
                    }
                    //刷新fragment
                    carFragList.clear();
                    // With two or more cards, 30dp side padding lets neighbouring cards show;
                    // otherwise the 10dp single-card padding is used.
                    if (carList.size() >= 2) {
                        //显示多个卡片
                        dvp.setPadding(ScreenUtils.dp2px(PeccancyQueryActivity.this, 30.0F), 0, ScreenUtils.dp2px(PeccancyQueryActivity.this, 30.0F), 0);
                    } else {
                        //一个卡片
                        setPagerPadding();
                    }
                    // One SummaryCardFragment per car in list order, so a pager position indexes
                    // both carFragList and carList.
                    for (int i = 0; i < carList.size(); i++) {
                        CarManage carManage = carList.get(i);
                        BaseCardFragment baseCardFragment = SummaryCardFragment.newInstance(carManage);
                        carFragList.add(baseCardFragment);
                    }
                    mCardAdapter.notifyDataSetChanged();
                    //查询当前车辆的违章
                    CarManage mCurrentVehicle = carList.get(dvp.getCurrentItem());
                    queryPreccancy(mCurrentVehicle.getHphm(), mCurrentVehicle.getHpzl(), mCurrentVehicle.getEngineno(), mCurrentVehicle.getClassno());

                } else {
                    //清空集合
                    carFragList.clear();
                    carList.clear();
                    setPagerPadding();
                    pl.showEmpty();
                    mCardAdapter.notifyDataSetChanged();
                }

            }
        });
    }


    /**
     * Cancels the vehicle request and any earlier violation request first, so only the latest
     * response writes into the lists, then shows loading.
     */
    private void queryPreccancy(String carNumber, String carType, String engineNo, String classNo) {

        disposeCarRequest();
        disposeQueryRequest();
        pl.showLoading();
        CityApi.queryPreccancy(carNumber, carType, engineNo, classNo, new ModelCallback<BaseModel<Preccancy>>() {
            @Override
            protected void onSubscribed(Disposable d) {
                super.onSubscribed(d);
                preccancyReq = d;
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                // imgDownFlag is set true on failure and reset to false on success.
                imgDownFlag = true;
                pl.showEmpty();
                ToastUtils.showShortToast(getApplicationContext(), message);
            }


            @Override
            public void onSuccess(BaseModel<Preccancy> model) {
                // Cleared before refilling so one response replaces the previous records instead
                // of adding to them.
                processedList.clear();
                pendingList.clear();
                imgDownFlag = false;

                Preccancy preccancy = model.getData();
                //更新fragment ---扣分 扣款 未处理
                if (preccancy != null) {
                    // Totals go onto the CarManage the card fragment was built from; the index has
                    // the same precondition as in queryCars.
                    CarManage carMessage = carList.get(dvp.getCurrentItem());
                    carMessage.setFakuan(preccancy.getFakuan());
                    carMessage.setKoufen(preccancy.getKoufen());
                    carMessage.setWzCount(preccancy.getWzCount());
                }
                if (mCardAdapter != null)
                    mCardAdapter.notifyDataSetChanged();
                // These two blocks each switch between content and empty, and the second overrides
                // the first. The final state is set by showContentOrEmpty below for the visible
                // tab. Example: 2 handled, 0 pending, pending tab shown ends empty.
                if (preccancy != null && preccancy.getHandledList().size() > 0) {
                    pl.showContent();
                    processedList.addAll(preccancy.getHandledList());
                } else {
                    pl.showEmpty();
                }

                if (preccancy != null && preccancy.getLists().size() > 0) {
                    pl.showContent();
                    pendingList.addAll(preccancy.getLists());
                } else {
                    pl.showEmpty();
                }

                if (isHandled) {
                    //已处理
                    showContentOrEmpty(processedList.size());
                    if (processedAdapter != null)
                        processedAdapter.notifyDataSetChanged();
                } else {
                    showContentOrEmpty(pendingList.size());
                    if (pendingAdapter != null)
                        pendingAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    /**
     * 10dp per side is the single-card layout, also used when the car list is emptied.
     */
    private void setPagerPadding() {
        dvp.setPadding(ScreenUtils.dp2px(this, 10.0F), 0, ScreenUtils.dp2px(this, 10.0F), 0);
    }

    /**
     * 没有数据显示背景图
     *
     * @param sieData
     */
    private void showContentOrEmpty(int sieData) {
        // Any count above zero shows content; zero or a negative count shows the empty state.
        if (sieData > 0) {
            pl.showContent();
        } else {
            showEmpty();
        }
    }

    private void showEmpty() {
        pl.showEmpty();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks views up, and bindListeners must run
        // before startAutoRefresh so the refresh reaches queryCars.
        setContentView(R.layout.activity_preccancy_query);
        initViews();
        bindListeners();
        startAutoRefresh();
    }

    @Override
    protected void onDestroy() {
        // Disposing both requests stops their callbacks from touching views after the activity is
        // gone.
        super.onDestroy();
        disposeCarRequest();
        disposeQueryRequest();
    }
}
