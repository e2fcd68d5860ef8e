/*
 * Shows a device's mobile-data usage and leads to recharge. onCreate reads deviceId from the
 * launching Uri and enables the recharge button only if it parses. It then has the header load the
 * device and requests flow info through flowInfoCallback. On success the callback shows the plan
 * area, fills the video benefit and base plan sections only when their data exists, and shows
 * either the per-app usage list or PageLayout's empty state. On error it hides the plans and shows
 * the empty layout instead.
 */
package com.valriro.orders;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.model.FlowInfo;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.widget.DeviceHeaderLayout;
import com.valriro.business.widget.DynamicLayout;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.orders.adapter.AppFlowUsedAdapter;
import com.valriro.orders.adapter.VideoUsedAdapter;
import com.valriro.orders.widget.MobileDataPlanLayout;

public class MobileDataSelectActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Name of the Uri query parameter that holds the device id.
     */
    private static final String DEVICE_ID_KEY = "deviceId";

    public LinearLayout videoLayout;
    public DeviceHeaderLayout deviceHeaderLayout;
    public MobileDataPlanLayout basePlanLayout;
    public DynamicLayout videoPlanLayout;
    public DynamicLayout usedPlanLayout;
    public Button button;
    public TextView videoTitleView;

    /**
     * Stays 0 when the Uri is missing or the parameter does not parse, and in that case the button
     * stays disabled.
     */
    private int deviceId;
    /**
     * Wraps usedPlanLayout so that it can switch between the usage list and an empty view.
     */
    private PageLayout pageLayout;
    private ScrollView planScrollView;
    private LinearLayout emptyLayout;

    /**
     * The callback touches view fields and pageLayout. All of them are assigned in onCreate before
     * getFlowInfo is called with this callback.
     */
    private ModelCallback<BaseModel<FlowInfo>> flowInfoCallback = new ModelCallback<BaseModel<FlowInfo>>() {
        @Override
        public void onSuccess(BaseModel<FlowInfo> model) {
            FlowInfo flowInfo = model.data;
            // Any success shows the scroll area and hides the empty layout, replacing an earlier
            // error state.
            planScrollView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            // 视频权益包不为空时才显示
            if (flowInfo.getFlowInfo().getVideo() != null && !CollectionUtils.isEmpty(flowInfo.getFlowInfo().getVideo().getInfo())) {
                // The video section appears only when a video package exists and has at least one
                // info entry. The package name becomes the section title.
                videoLayout.setVisibility(View.VISIBLE);
                videoTitleView.setText(flowInfo.getFlowInfo().getVideo().getName());
                videoPlanLayout.setAdapter(new VideoUsedAdapter(getSelf(), flowInfo.getFlowInfo().getVideo().getInfo()));
            }else {
                videoLayout.setVisibility(View.GONE);
            }

            // 基础流量包
            if (flowInfo.getFlowInfo().getBase() != null) {
                // The base plan bar is shown and filled only when base data exists, and is hidden
                // otherwise.
                basePlanLayout.setVisibility(View.VISIBLE);
                basePlanLayout.setBaseFlow(flowInfo.getFlowInfo().getBase());
            } else {
                basePlanLayout.setVisibility(View.GONE);
            }

            // Per-app statistics drive the PageLayout. An empty collection shows the empty view;
            // otherwise it shows the content and binds a new usage adapter.
            if (CollectionUtils.isEmpty(flowInfo.getAppFlowStatistics())) {
                // 空白页
                pageLayout.showEmpty();
            } else {
                pageLayout.showContent();
                // 已使用流量包
                usedPlanLayout.setAdapter(new AppFlowUsedAdapter(getSelf(), flowInfo.getAppFlowStatistics()));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // On failure the whole plan area is swapped for the empty layout, after super has run
            // the base callback's error handling.
            planScrollView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_data_select);
        deviceHeaderLayout = findViewById(R.id.device_info_layout);
        basePlanLayout = findViewById(R.id.base_data_plan_layout);
        videoLayout = findViewById(R.id.video_layout);
        videoPlanLayout = findViewById(R.id.video_data_plan_layout);
        usedPlanLayout = findViewById(R.id.used_data_plan_layout);
        videoTitleView = findViewById(R.id.video_title);
        button = findViewById(R.id.button);
        planScrollView = findViewById(R.id.layout_plan);
        emptyLayout = findViewById(R.id.layout_empty);

        // The base plan bar's progress drawable and "used" label are set before any data arrives.
        basePlanLayout.setProgressDrawable(R.drawable.shape_basic_flow_used_progress_bar);
        basePlanLayout.setUsedLabel(R.string.flow_used);

        TitleBar bar = getTitleBar();
        bar.setLeftDrawable(R.drawable.icon_title_bar_back);
        bar.setTitleText(R.string.title_flow_select);
        button.setText(R.string.instant_recharge);
        button.setOnClickListener(this);
        // Disabled until a device id parses successfully below.
        button.setEnabled(false);

        Uri uri = getIntent().getData();
        if (uri != null) {
            String value = uri.getQueryParameter(DEVICE_ID_KEY);
            if (value != null && value.length() > 0) {
                // A parse failure is swallowed. This leaves deviceId at 0 and the button disabled.
                try {
                    this.deviceId = Integer.parseInt(value);
                    // 启用按钮
                    button.setEnabled(true);
                } catch (Exception e) {
                }
            }
        }

        // Built after the views are found and before the request is made, because the success
        // callback calls showEmpty or showContent on it.
        pageLayout = new PageLayout.Builder(this)
                .bind(usedPlanLayout)
                .setEmptyView(R.layout.layout_state_plan_empty)
                .build();


        // Both requests are sent even when no device id parsed, in which case they use 0.
        deviceHeaderLayout.requestDeviceInfo(deviceId);
        // 请求流量信息
        ApiRequests.getFlowInfo(deviceId, flowInfoCallback);
    }

    @Override
    public void onClick(View v) {
        // Only the recharge button is handled. The device id and the value 1 are passed to the
        // router's recharge entry.
        if (v.getId() == R.id.button) {
            // 即可充值
            RouterHolder.getInstance().openRecharge(deviceId, 1);
        }
    }
}
