/*
 * Vertical card showing a device's name, number, picture and plate number, with the plate text
 * acting as a link to the plate setting screen. setDeviceInfo, called directly or from
 * requestDeviceInfo's success callback, fills the views, stores the device and attaches the click
 * listener; onClick then passes the stored device to the router.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valriro.business.R;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.Device;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.model.BaseModel;

public class DeviceInfoLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Last device passed to setDeviceInfo, read by onClick.
     */
    private Device device;
    public ImageView mDeviceImage;
    public TextView mDeviceTitle;
    public TextView mDeviceDesc;
    public TextView mDeviceNumber;
    private Context context;
    public DeviceInfoLayout(@NonNull Context context) {
        this(context, null);
    }


    public DeviceInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DeviceInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.layout_device_info, this);
        mDeviceImage = findViewById(R.id.device_image);
        mDeviceTitle = findViewById(R.id.device_title);
        mDeviceDesc = findViewById(R.id.device_desc);
        mDeviceNumber = findViewById(R.id.device_number);
    }

    @Override
    public void onClick(View v) {
        // Only the plate text view gets this listener, so a click here always comes from the plate
        // text.
        RouterHolder.getInstance().openCarNumSetting(device);
    }

    public void requestDeviceInfo(int deviceId) {
        ApiRequests.getDevice(deviceId, new ModelCallback<BaseModel<Device>>() {
            @Override
            public void onSuccess(BaseModel<Device> model) {
                setDeviceInfo(model.data);
            }
        });
    }

    public void setDeviceInfo(Device data) {
        // The device is stored before the null check, so passing null also replaces what onClick
        // would pass.
        device=data;
        if (null == data) {
            return;
        }
        mDeviceTitle.setText(data.getName());
        mDeviceDesc.setText(getContext().getString(R.string.device_number, data.getDeviceNo()));
        ImageLoader.newRequest(getContext())
                .setUrl(data.image)
                .setPlaceholderId(R.drawable.device_placeholder)
                .setErrorId(R.drawable.device_placeholder)
                .into(mDeviceImage);
        mDeviceNumber.setText(data.getCarNum());

        // setCompoundDrawables draws with the bounds as set, so they are taken from the drawable's
        // minimum size before the edit icon is placed to the right of the plate text.
        Drawable drawable = getResources().getDrawable(R.drawable.edit_green);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        mDeviceNumber.setCompoundDrawables(null,null,drawable,null);
        // With no plate number the text becomes a prompt to set one; otherwise the number is
        // shown.
        if(data.getCarNum()==null||data.getCarNum().isEmpty()) {
            mDeviceNumber.setText("设置车牌号");
        }else{
            mDeviceNumber.setText(data.getCarNum());
        }
        // The listener is attached only once data has arrived, so taps before then do nothing.
        mDeviceNumber.setOnClickListener(this);

    }

}
