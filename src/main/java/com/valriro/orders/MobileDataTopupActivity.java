/*
 * Lets the user pick a data plan for a device and continue to order confirmation. onCreate parses
 * deviceId and deviceTypeId from the launching Uri, loads the device header, requests the device's
 * data plans, and shows a loading dialog. On success the plans are stored in dataPlanInfo, and
 * initTabs adds a discount, video and basic tab, each only when its plan group exists. Each tab's
 * selection listener clears the selection in the other two. Submitting walks the groups for
 * entries flagged select and hands the first one to ConfirmOrderActivity. If the request fails
 * with an API error, an OK dialog closes the activity.
 */
package com.valriro.orders;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.dialog.LoadingDialog;
import com.valriro.business.model.Coupon;
import com.valriro.business.model.DataPlanInfo;
import com.valriro.business.model.JCDataPlan;
import com.valriro.business.model.JCDataPlanList;
import com.valriro.business.model.PlanInfo;
import com.valriro.business.model.VideoDataPlan;
import com.valriro.business.model.VideoDataPlanList;
import com.valriro.business.model.YHDataPlan;
import com.valriro.business.model.YHDataPlanList;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.cache.DialogUtils;
import com.valriro.business.widget.DeviceHeaderLayout;
import com.valriro.business.widget.TabControlLayout;
import com.valriro.library.model.BaseModel;
import com.valriro.library.network.exception.ApiException;
import com.valriro.orders.listener.OnSelectChangedListener;
import com.valriro.orders.widget.BasicDataTabLayout;
import com.valriro.orders.widget.DiscountDataTabLayout;
import com.valriro.orders.widget.VideoDataTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MobileDataTopupActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Query parameter names read from the launching Uri's data.
     */
    private static final String DEVICE_ID_KEY = "deviceId";
    private static final String DEVICE_TYPE_ID_KEY = "deviceTypeId";

    public DeviceHeaderLayout deviceHeaderLayout;
    public TabControlLayout tabControlLayout;
    public Button submitButton;

    private int deviceId;
    private int deviceTypeId;
    /**
     * Holds the loaded plan groups. It is null until the plan request succeeds with data.
     */
    private DataPlanInfo dataPlanInfo;
    /**
     * Each tab field stays null when its plan group was absent or the plans have not loaded. That
     * is why every cross-tab call checks for null.
     */
    private DiscountDataTabLayout discountTabLayout;
    private BasicDataTabLayout basicTabLayout;
    private VideoDataTabLayout videoTabLayout;
    /**
     * Shown in onCreate and dismissed only when the plans load with data.
     */
    private LoadingDialog loadingDialog;
    private List<Coupon.ListBean> couponList;

    private ModelCallback<BaseModel<DataPlanInfo>> dataPlanCallback = new ModelCallback<BaseModel<DataPlanInfo>>() {
        // On an API error the user gets an OK dialog. Pressing OK dismisses the dialog and
        // finishes this screen.
        @Override
        public void onApiError2(ApiException e) {
            super.onApiError2(e);
            // 弹出提示，退出页面
            DialogUtils.showOkDialog(MobileDataTopupActivity.this, R.string.hint_loading_failure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        }

        @Override
        public void onSuccess(BaseModel<DataPlanInfo> model) {
            // A success without data leaves the loading dialog showing and adds no tabs.
            if (model.data != null) {
                loadingDialog.dismiss();
                dataPlanInfo = model.data;
                initTabs();
            }
        }
    };

    /**
     * Returns the parameter as an int, or -1 when it is absent, empty or unparseable. For example,
     * "7" gives 7 and "x" gives -1.
     */
    private int getIntQueryParameter(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        if (value != null && value.length() > 0) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Adds the tabs in discount, video, basic order, skipping any group the response lacks. It
     * reads dataPlanInfo, so it must only run after that field is set.
     */
    private void initTabs() {
        if (dataPlanInfo.discountInfo != null) {
            discountTabLayout = new DiscountDataTabLayout(this);
            discountTabLayout.setYHDataPlanList(dataPlanInfo.discountInfo);
            // Selecting in the discount tab clears the basic and video tabs. The other two
            // listeners do the same for their two siblings, so a choice in one tab clears the
            // other tabs' selections.
            discountTabLayout.setOnSelectChangedListener(new OnSelectChangedListener() {
                @Override
                public void onSelectChanged(int position) {
                    // 清除其本身以外的数据的选中状态
                    if (basicTabLayout != null) {
                        basicTabLayout.clearSelectedStatus();
                    }
                    if (videoTabLayout != null) {
                        videoTabLayout.clearSelectedStatus();
                    }
                }
            });
            tabControlLayout.addTabSpec(discountTabLayout);
        }

        if (dataPlanInfo.videoInfo != null) {
            videoTabLayout = new VideoDataTabLayout(this);
            videoTabLayout.setJCDataPlanList(dataPlanInfo.videoInfo);
            // Selecting in the video tab clears the discount and basic tabs.
            videoTabLayout.setOnSelectChangedListener(new OnSelectChangedListener() {
                @Override
                public void onSelectChanged(int position) {
                    if (discountTabLayout != null) {
                        discountTabLayout.clearSelectedStatus();
                    }
                    if (basicTabLayout != null) {
                        basicTabLayout.clearSelectedStatus();
                    }
                }
            });
            tabControlLayout.addTabSpec(videoTabLayout);
        }

        if (dataPlanInfo.baseInfo != null) {
            basicTabLayout = new BasicDataTabLayout(this);
            basicTabLayout.setJCDataPlanList(dataPlanInfo.baseInfo);
            // Selecting in the basic tab clears the discount and video tabs.
            basicTabLayout.setOnSelectChangedListener(new OnSelectChangedListener() {
                @Override
                public void onSelectChanged(int position) {
                    // 只允许选择一个tab选项卡
                    if (discountTabLayout != null) {
                        discountTabLayout.clearSelectedStatus();
                    }
                    if (videoTabLayout != null) {
                        videoTabLayout.clearSelectedStatus();
                    }
                }
            });
            tabControlLayout.addTabSpec(basicTabLayout);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            // Collects every selected entry, walking discount first, then basic, then video. Each
            // copies id, plan type, name, image, price and expiry text, with quantity 1.
            List<PlanInfo> planList = new ArrayList<>();
            if (dataPlanInfo.discountInfo != null) {
                // 收集数据
                if (null == dataPlanInfo.discountInfo.list) {
                    // A null list is replaced by an empty one so the loop can run. The new list is
                    // written back into dataPlanInfo.
                    dataPlanInfo.discountInfo.list = new ArrayList<>();
                }
                for (YHDataPlan YHDataPlan : dataPlanInfo.discountInfo.list) {
                    if (YHDataPlan.select) {
                        PlanInfo info = new PlanInfo();
                        info.id = YHDataPlan.id;
                        info.planTypeId = YHDataPlan.plan_type_id;
                        info.quantity = 1;
                        info.name = YHDataPlan.name;
                        info.image = YHDataPlan.image;
                        info.price = YHDataPlan.price;
                        info.skip_expire_text = YHDataPlan.skip_expire_text;
                        planList.add(info);
                    }
                }
            }

            // Basic plans are collected after discount ones, even though the basic tab is added
            // after the video tab.
            if (dataPlanInfo.baseInfo != null) {
                // 收集数据
                if (null == dataPlanInfo.baseInfo.list) {
                    dataPlanInfo.baseInfo.list = new ArrayList<>();
                }
                for (JCDataPlan JCDataPlan : dataPlanInfo.baseInfo.list) {
                    if (JCDataPlan.select) {
                        PlanInfo info = new PlanInfo();
                        info.id = JCDataPlan.id;
                        info.planTypeId = JCDataPlan.plan_type_id;
                        info.quantity = 1;
                        info.name = JCDataPlan.name;
                        info.image = JCDataPlan.image;
                        info.price = JCDataPlan.price;
                        info.skip_expire_text = JCDataPlan.skip_expire_text;
                        planList.add(info);
                    }
                }
            }

            if (dataPlanInfo.videoInfo != null) {
                // 收集数据
                if (null == dataPlanInfo.videoInfo.list) {
                    // Same empty-list substitution for the video group, which is collected last.
                    dataPlanInfo.videoInfo.list = new ArrayList<>();
                }
                for (VideoDataPlan ad : dataPlanInfo.videoInfo.list) {
                    if (ad.select) {
                        PlanInfo info = new PlanInfo();
                        info.id = ad.id;
                        info.planTypeId = ad.plan_type_id;
                        info.quantity = 1;
                        info.name = ad.name;
                        info.image = ad.image;
                        info.price = ad.price;
                        info.skip_expire_text = ad.skip_expire_text;
                        planList.add(info);
                    }
                }
            }

            // Only the first collected plan is passed on. For example, if a discount plan and a
            // basic plan are both flagged, the discount plan is sent because it was added first.
            if (!planList.isEmpty()) {
                ConfirmOrderActivity.launch(getSelf(), deviceId, planList.get(0));
            } else {
                // When nothing is selected in any group, a toast asks the user to pick a plan.
                showLongToast(R.string.hint_select_flow_plan);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        deviceHeaderLayout = findViewById(R.id.device_info_layout);
        tabControlLayout = findViewById(R.id.tab_control_layout);
        submitButton = findViewById(R.id.button);
        TitleBar bar = getTitleBar();
        bar.setLeftDrawable(R.drawable.icon_title_bar_back);
        bar.setTitleText(R.string.title_flow_topup);
        submitButton.setText(R.string.confirm_submit);
        submitButton.setOnClickListener(this);
        // The button starts disabled and is enabled below only when both ids parse to something
        // other than -1.
        submitButton.setEnabled(false);

        Uri uri = getIntent().getData();
        if (uri != null) {
            deviceId = getIntQueryParameter(uri, DEVICE_ID_KEY);
            deviceTypeId = getIntQueryParameter(uri, DEVICE_TYPE_ID_KEY);
            if (deviceId != -1 && deviceTypeId != -1) {
                submitButton.setEnabled(true);
            }
        }

        // The header and plan requests use deviceId as parsed, which may be -1.
        deviceHeaderLayout.requestDeviceInfo(deviceId);
        ApiRequests.getDataPlan(deviceId, dataPlanCallback);
        // This dialog covers the screen until the plan callback dismisses it on success with data.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 对应的套餐不存在或尚未加载时选项卡为空
        if (videoTabLayout != null) {
            videoTabLayout.refreshCoupon();
        }
        if (basicTabLayout != null) {
            basicTabLayout.refreshCoupon();
        }
    }
}
