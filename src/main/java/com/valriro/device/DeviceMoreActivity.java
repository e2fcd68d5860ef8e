/*
 * Shows a device's summary and a grid of menu entries that are fetched from the server for the
 * device's type, and keeps the summary in step with ValueEvents posted on the default EventBus.
 * start puts the Device into the intent. onCreate reads it back, binds the views and requests the
 * menus, and only the success callback fills the grid. A tapped entry either opens the activation
 * popup or is passed to DeviceMenuHandler.
 */
package com.valriro.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivel.widget.GridLayout;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.event.ValueEvent;
import com.valriro.business.model.Device;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.popup.DeviceActivePopup;
import com.valriro.business.widget.DeviceInfoLayout;
import com.valriro.library.base.BaseListAdapter;
import com.valriro.library.base.LayoutHolder;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.model.BaseModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceMoreActivity extends TitleBarActivity implements GridLayout.OnItemClickListener {
    private static final String EXTRA_DEVICE = "device";

    public static void start(Context context, Device device) {
        Intent intent = new Intent();
        intent.setClass(context, DeviceMoreActivity.class);
        intent.putExtra(EXTRA_DEVICE, device);
        context.startActivity(intent);
    }

    private Device device;
    private List<Device.Menu> menus;

    public DeviceInfoLayout deviceInfoLayout;
    public TextView deviceFlow;
    public GridLayout gridLayout;

    /**
     * Creates the activation popup on first use and keeps it in presenter, so later taps reuse it;
     * nothing shows while device is null.
     */
    private void runPresenterAction() {
        if (device != null) {
            if (presenter == null) {
                presenter = new DeviceActivePopup(this);
            }
            presenter.show(device);
        }
    }

    /**
     * Changes the Device held by this screen and redraws the summary from it, so the new car
     * number appears without another request.
     */
    private void updateCarNum(String carNum) {
        device.setCarNum(carNum);
        deviceInfoLayout.setDeviceInfo(device);
    }

    /**
     * Called only from the menus success callback, so menus is set before the adapter and click
     * listener exist; onItemClick can index it without a null check.
     */
    private void setupGrid() {
        deviceInfoLayout.setDeviceInfo(device);
        gridLayout.setAdapter(new DeviceMenuAdapter(this, menus));
        gridLayout.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_more);
        // Paired with unregister in onDestroy so that events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().register(this);

        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.label_device_more);

        deviceInfoLayout = findViewById(R.id.device_info_layout);
        deviceFlow = findViewById(R.id.device_flow);
        gridLayout = findViewById(R.id.grid_layout);
        gridLayout.setVerticalSpace(15);

        // The launching intent must carry the device, because deviceTypeId is read from it
        // straight away.
        device = (Device) getIntent().getSerializableExtra(EXTRA_DEVICE);
        ApiRequests.getDeviceMenus(device.deviceTypeId, new ModelCallback<BaseModel<List<Device.Menu>>>() {
            @Override
            public void onSuccess(BaseModel<List<Device.Menu>> baseModel) {
                menus = baseModel.data;
                setupGrid();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateDevice(ValueEvent event) {
        // "untie" closes the screen, an empty value is ignored, and any other value is stored as
        // the car number.
        if ("untie".equals(event.getValue())) {
            finish();
        } else if (!event.getValue().equals("")) {
            updateCarNum(event.getValue());
        }
    }

    private DeviceActivePopup presenter;

    @Override
    public void onItemClick(View view, int position) {
        // The position matches the menus list because the adapter was built from that same list.
        Device.Menu menu = menus.get(position);
        // An item that needs an activated device shows the activation prompt instead.
        if (DeviceMenuRouter.needsActivation(device, menu)) {
            runPresenterAction();
            return;
        }
        DeviceMenuHandler.handle(getSelf(), device, menu);
    }

    public static class DeviceMenuAdapter extends BaseListAdapter<Device.Menu> {
        DeviceMenuAdapter(Context context, List<Device.Menu> items) {
            super(context, items);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_grid_main_home_device_menu;
        }

        @Override
        public void bindView(LayoutHolder holder, int position, Device.Menu menu) {
            ImageView iconView = (ImageView) holder.findView(R.id.item_icon);
            TextView nameView = (TextView) holder.findView(R.id.item_name);
            // The same placeholder drawable is used while the icon loads and when loading fails.
            ImageLoader.newRequest(getContext2())
                    .setUrl(menu.getIcon_image()).setPlaceholderId(R.drawable.icon_placeholder)
                    .setErrorId(R.drawable.icon_placeholder).into(iconView);
            nameView.setText(menu.getTitle());
        }
    }
}
