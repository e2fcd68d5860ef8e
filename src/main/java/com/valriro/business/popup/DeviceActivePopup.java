/*
 * Shows a full-window prompt to activate a device. show records the device, builds the popup once
 * from a DarkPopupLight with the pop_device_active layout, and displays it over the activity's
 * decor view. The activate button sends the recorded device's id and type id to RouterHolder's
 * activateDevice and closes the popup; the close icon only closes it.
 */
package com.valriro.business.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.valriro.business.R;
import com.valriro.business.model.Device;
import com.valriro.business.router.RouterHolder;

import java.lang.ref.SoftReference;

public class DeviceActivePopup {

    private PopupWindowHelper popup;

    private Activity activity;

    private Device currentDevice;

    public DeviceActivePopup(Activity activity) {
        this.activity = new SoftReference<>(activity).get();
    }

    public void show(Device deviceInfo) {
        // Kept in a field because the click listeners read it at click time. The popup is built
        // only once, so a later show with another device makes the same button act on that device.
        currentDevice = deviceInfo;
        if (popup == null) {
            // setSize(MATCH_PARENT, MATCH_PARENT) passes -1 for both sides. Both are nonzero, so
            // buildPopup gives them straight to the PopupWindow and skips measuring, and the popup
            // covers the window.
            popup = new DarkPopupLight() {
                @Override
                protected int getLayoutId() {
                    return R.layout.pop_device_active;
                }

                @Override
                protected void initView(View view) {
                    ImageView iv_device_active_close = view.findViewById(R.id.iv_device_active_close);
                    Button btn_device_active = view.findViewById(R.id.btn_device_active);
                    btn_device_active.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Device device = DeviceActivePopup.this.currentDevice;
                            RouterHolder.getInstance().activateDevice(device.deviceId, device.deviceTypeId);
                            // popup resolves to this class's PopupWindowHelper field, because
                            // DarkPopupLight's builder field is private. Dismissing it also
                            // restores the activity window's alpha.
                            popup.dismiss();
                        }
                    });
                    iv_device_active_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                        }
                    });
                }
            }.build(activity)
                    .setBackground(new BitmapDrawable())
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .build();
        }
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);


    }
}
