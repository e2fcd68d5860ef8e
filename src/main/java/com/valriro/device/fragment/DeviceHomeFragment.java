/*
 * Shows a device card with an info layout, an optional tips line, a monitor button and a grid of
 * up to six menu entries. initView finds the views first, and onActivityCreated then reads the
 * serialized Device argument and fills them through bindDeviceViews. A grid tap looks up the menu
 * by position. If DeviceMenuRouter.needsActivation says so, it shows the activation popup through
 * bindPresenter; otherwise it passes the menu to DeviceMenuRouter.open.
 */
package com.valriro.device.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarivel.widget.GridLayout;
import com.valriro.business.model.Device;
import com.valriro.business.popup.DeviceActivePopup;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.widget.DeviceInfoLayout;
import com.valriro.device.DeviceMenuRouter;
import com.valriro.device.R;
import com.valriro.library.base.BaseListAdapter;
import com.valriro.library.base.LayoutHolder;
import com.valriro.library.base.LazyFragment;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceHomeFragment extends LazyFragment implements GridLayout.OnItemClickListener {

    private static final String DEVICE_KEY = "device";

    public DeviceInfoLayout deviceInfo;
    public TextView flowTips;
    public ImageView arButton;
    public GridLayout menuGrid;

    private Device device;
    /**
     * Created on first need and reused for later taps.
     */
    private DeviceActivePopup devicePresenter;

    public static Fragment newInstance(Device device) {
        Fragment fragment = new DeviceHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DEVICE_KEY, device);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing without a device; one popup instance is reused and shown again for each
     * request.
     */
    private void bindPresenter() {
        if (device != null) {
            if (devicePresenter == null) {
                devicePresenter = new DeviceActivePopup(getActivity());
            }
            devicePresenter.show(device);
        }
    }

    private void bindDeviceViews() {
        deviceInfo.setDeviceInfo(device);
        // The tips colour and the monitor button are handled only when the tips text is non-empty;
        // otherwise the button keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(device.flow_tips_content)) {
            flowTips.setText(device.flow_tips_content);
            if (!TextUtils.isEmpty(device.flow_tips_color)) {
                try {
                    // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException on anything else.
                    flowTips.setTextColor(Color.parseColor(device.flow_tips_color));
                } catch (IllegalArgumentException e) {
                    // Keep the layout default color.
                }
            }
            // Only a value of exactly 1 shows the monitor button.
            if (device.have_monitor == 1) {
                arButton.setVisibility(View.VISIBLE);
                arButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the live view of this card's device.
                        RouterHolder.getInstance().openC09Monitor(device);
                    }
                });
            }
        }

        // Show at most the first six menu entries.
        if (!CollectionUtils.isEmpty(device.indexMenu)) {
            List<Device.Menu> menus = new ArrayList<>();
            // For example, 9 menu entries keep the first 6, and 4 entries keep all 4, in their
            // original order.
            for (int i = 0, size = Math.min(6, device.indexMenu.size()); i < size; i++) {
                menus.add(device.indexMenu.get(i));
            }
            menuGrid.setAdapter(new MenuAdapter(getActivity(), menus));
            menuGrid.setOnItemClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home_device;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        deviceInfo = rootView.findViewById(R.id.device_info_layout);
        flowTips = rootView.findViewById(R.id.device_flow);
        arButton = rootView.findViewById(R.id.iv_ar);
        menuGrid = rootView.findViewById(R.id.grid_layout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // bindDeviceViews reads fields of device directly, so the argument must hold a Device.
            device = (Device) arg.getSerializable(DEVICE_KEY);
            bindDeviceViews();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Grid positions match indexMenu indices because the grid holds the first entries of
        // indexMenu in the same order.
        Device.Menu menu = device.getIndexMenu().get(position);
        // An item that needs an activated device shows the activation prompt instead.
        if (DeviceMenuRouter.needsActivation(device, menu)) {
            bindPresenter();
            return;
        }
        DeviceMenuRouter.open(getActivity(), device, menu);
    }


    /**
     * Static, so each adapter holds no reference to the fragment; it binds one menu icon and title
     * per grid cell.
     */
    public static class MenuAdapter extends BaseListAdapter<Device.Menu> {

        MenuAdapter(Context context, List<Device.Menu> items) {
            super(context, items);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_grid_main_home_device_menu;
        }

        @Override
        public void bindItem(LayoutHolder holder, int position, Device.Menu item) {
            ImageView iconIv = holder.findView(R.id.item_icon);
            TextView titleTv = holder.findView(R.id.item_name);
            // The placeholder is shown while the icon loads and again if loading fails.
            ImageLoader.newRequest(getContext2()).setUrl(item.getIcon_image())
                    .setPlaceholderId(R.drawable.icon_placeholder).setErrorId(R.drawable.icon_placeholder)
                    .into(iconIv);

            titleTv.setText(item.getTitle());
        }
    }

}
