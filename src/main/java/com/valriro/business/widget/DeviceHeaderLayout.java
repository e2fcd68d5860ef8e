/*
 * Vertical header that inflates a device info layout and fills it with a device's name, number,
 * picture and plate number. Data arrives either directly through setDeviceInfo or from
 * requestDeviceInfo, which fetches the device and hands the result to setDeviceInfo in its success
 * callback.
 */
package com.valriro.business.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valriro.business.R;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.Device;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.model.BaseModel;

public class DeviceHeaderLayout extends LinearLayout {


    /**
     * Public so callers can reach the inflated views directly; getCarNo returns the plate text
     * view.
     */
    public ImageView mDeviceImage;
    public TextView mDeviceTitle;
    public TextView mDeviceDesc;
    public TextView mDeviceNumber;

    public DeviceHeaderLayout(@NonNull Context context) {
        this(context, null);
    }


    public DeviceHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextView getCarNo() {
        return mDeviceNumber;
    }

    public DeviceHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_flow_device_info, this);
        mDeviceImage = findViewById(R.id.device_image);
        mDeviceTitle = findViewById(R.id.device_title);
        mDeviceDesc = findViewById(R.id.device_desc);
        mDeviceNumber = findViewById(R.id.device_number);
    }

    public void requestDeviceInfo(int deviceId) {
        // Only onSuccess is overridden, so the views change only when the request succeeds.
        ApiRequests.getDevice(deviceId, new ModelCallback<BaseModel<Device>>() {
            @Override
            public void onSuccess(BaseModel<Device> model) {
                setDeviceInfo(model.data);
            }
        });
    }

    public void setDeviceInfo(Device data) {
        // A null device leaves the previous content in place.
        if (null == data) {
            return;
        }

        // The callback can arrive after the hosting Activity has started finishing; the update is
        // skipped then, so no text or image load is applied to a closing screen.
        if ((getContext() instanceof Activity) && ((Activity) getContext()).isFinishing()) {
            return;
        }
        mDeviceTitle.setText(data.getName());
        // R.string.device_number is a format string that receives the device number.
        mDeviceDesc.setText(getContext().getString(R.string.device_number, data.getDeviceNo()));
        ImageLoader.newRequest(getContext())
                .setUrl(data.image)
                .setPlaceholderId(R.drawable.device_placeholder)
                .setErrorId(R.drawable.device_placeholder)
                .into(mDeviceImage);
        // An empty or null plate number fills the car_num text with the "not set" string instead.
        if (TextUtils.isEmpty(data.getCarNum())) {
            mDeviceNumber.setText(getContext().getResources().getString(R.string.car_num, getContext().getString(R.string.not_set_car_num)));
        } else {
            mDeviceNumber.setText(getContext().getResources().getString(R.string.car_num, data.getCarNum()));
        }

    }

}
