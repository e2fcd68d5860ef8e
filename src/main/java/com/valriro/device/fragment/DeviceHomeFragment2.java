/*
 * Home screen that pages through one child fragment per bound device, with a placeholder page when
 * there are no devices or a card should show. When the activity is created, it registers for
 * events and attaches an empty pager. It sends touches on the content area to the pager and sizes
 * the pager once the content width is measured. It first shows the cached device list and then
 * asks the server for a fresh one. Each successful load rebuilds the pages and saves the list to
 * the cache. The add-device guide waits in pendingGuide until the fragment is visible, then waits
 * for the button's next layout before it is drawn.
 */
package com.valriro.device.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valriro.business.adapter.FragmentListAdapter;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.cache.DeviceCache;
import com.valriro.business.event.ValueEvent;
import com.valriro.business.event.VisibilityEvent;
import com.valriro.business.model.Device;
import com.valriro.business.model.DeviceList;
import com.valriro.business.widget.DeviceViewPager;
import com.valriro.device.DeviceBindDeviceActivity;
import com.valriro.device.DeviceSweepBindDeviceActivity;
import com.valriro.device.R;
import com.valriro.device.guide.GuideHelper;
import com.valriro.device.popup.AddDevicePopup;
import com.valriro.library.base.LazyFragment;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.library.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 * 内容区域的触摸事件转发给设备 ViewPager
 */
public class DeviceHomeFragment2 extends LazyFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    public DeviceViewPager viewPager;
    public LinearLayout rootLayout;
    public ViewGroup contentLayout;
    public ImageView addDeviceButton;

    private FragmentListAdapter pagerAdapter;

    private AddDevicePopup addDevicePopup;

    /**
     * Set when a show event comes in while the fragment is not user-visible; showGuide clears it,
     * so the guide is shown at most once for each such event.
     */
    private boolean pendingGuide = false;

    /**
     * Each option of the add-device popup starts a different binding activity.
     */
    private AddDevicePopup.AddDeviceListener addDeviceListener = new AddDevicePopup.AddDeviceListener() {
        @Override
        public void onBindDevice() {
            startActivity(new Intent(getActivity(), DeviceBindDeviceActivity.class));
        }

        @Override
        public void onSweepBindDevice() {
            startActivity(new Intent(getActivity(), DeviceSweepBindDeviceActivity.class));
        }
    };

    public static DeviceHomeFragment2 newInstance() {
        DeviceHomeFragment2 fragment = new DeviceHomeFragment2();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        viewPager = view.findViewById(R.id.view_pager);
        rootLayout = view.findViewById(R.id.root_layout);
        contentLayout = view.findViewById(R.id.content_layout);
        addDeviceButton = view.findViewById(R.id.add_device);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the event handlers only run while
        // a view exists.
        EventBus.getDefault().register(this);
        StatusBarUtils.setStatusBarPadding(getActivity(), rootLayout, 0);
        List<Fragment> fragments = new ArrayList<>();
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The list is still empty here, so the limit is 0; showDevices sets it to the page count
        // each time it rebuilds, which keeps every device page in memory.
        viewPager.setOffscreenPageLimit(fragments.size());
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch in the content area is handed to the pager, so a swipe outside the
                // pager's own bounds still turns pages; the pager's return value decides whether
                // the touch is consumed.
                return viewPager.dispatchTouchEvent(event);
            }
        });
        // The content width is only known after layout, so the pager is resized in onGlobalLayout
        // instead of here.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        addDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once, on the first click, and then reused.
                if (addDevicePopup == null) {
                    addDevicePopup = new AddDevicePopup(getActivity());
                    addDevicePopup.setOnAddDeviceListener(addDeviceListener);
                }
                addDevicePopup.showAsDropDown(addDeviceButton);
            }
        });

        // The cached list fills the pager at once, and the request that follows replaces it; an
        // empty-string event keeps the current page.
        showDevices(DeviceCache.getDeviceInfoList(), new ValueEvent(""));
        loadDevices(new ValueEvent(""));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGuideStatus(VisibilityEvent event) {
        // The hide state only sends the agreement request and ignores its result; states other
        // than hide and show do nothing.
        if ("hide".equals(event.state)) {
            ApiRequests.getAgreement(new ModelCallback<BaseModel>() {
                @Override
                public void onSuccess(BaseModel model) {
                }
            });
        } else if ("show".equals(event.state)) {
            if (isUserVisible()) {
                showGuide();
            } else {
                pendingGuide = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateDevice(ValueEvent event) {
        loadDevices(event);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        StatusBarUtils.setStatusBarDarkFont(getActivity(), false);

        // The device list is fetched again each time the fragment becomes visible.
        loadDevices(new ValueEvent(""));

        if (pendingGuide) {
            showGuide();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself first, so the pager is resized only on the first layout pass.
        contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        viewPager.resizeLayoutParams(contentLayout.getMeasuredWidth());
    }

    private void loadDevices(final ValueEvent event) {
        ApiRequests.getAllDevices(new ModelCallback<BaseModel<DeviceList>>() {
            @Override
            public void onSuccess(BaseModel<DeviceList> model) {
                // The list is shown before it is cached; a null data field leads to the single
                // placeholder page.
                showDevices(model.data, event);
                DeviceCache.saveDeviceInfoList(model.data);
            }
        });
    }

    /**
     * Builds the pages from the list. Example: null gives one placeholder page; two devices with
     * isShowCard true give three pages, two device pages and then a placeholder; an empty list
     * with isShowCard false gives none.
     */
    private void showDevices(DeviceList deviceList, ValueEvent event) {
        List<Fragment> fragments = new ArrayList<>();
        if (deviceList == null) {
            fragments.add(EmptyDeviceFragment.newInstance());
        } else {
            if (!CollectionUtils.isEmpty(deviceList.list)) {
                for (Device device : deviceList.list) {
                    fragments.add(DeviceHomeFragment.newInstance(device));
                }
            }
            if (deviceList.isShowCard()) {
                fragments.add(EmptyDeviceFragment.newInstance());
            }
        }
        pagerAdapter.setFragments(fragments);
        viewPager.setOffscreenPageLimit(fragments.size());
        // The null check comes first, so an event with no value never resets the page.
        if (event.getValue() != null && event.getValue().equals("one")) {
            viewPager.setCurrentItem(0);
        }
    }

    private void showGuide() {
        pendingGuide = false;
        // Waits for the button's next layout so the guide can be placed over it; the listener
        // removes itself before showing, so the guide is drawn only once.
        addDeviceButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                addDeviceButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                GuideHelper.showAddDeviceGuide(getActivity(), addDeviceButton, viewPager);
            }
        });
    }
}
