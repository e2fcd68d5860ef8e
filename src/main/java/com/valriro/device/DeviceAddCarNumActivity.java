/*
 * Edits the plate number of a device passed in as the "device" extra. loadDevice copies the
 * device's province id, abbreviation and plate into fields and the CarNumLayout, and the province
 * picker opens on the first window focus. The watcher enables the title-bar confirm only while
 * both a province abbreviation and plate text exist. On confirm, submitCarNum uppercases and
 * validates the plate and sends the update, and on success it posts the full plate as a ValueEvent
 * and finishes. provinceId and provinceAbbr are shared state: loadDevice and
 * onAbbreviationSelected write them, and isInputEmpty and submitCarNum read them.
 */
package com.valriro.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valriro.business.base.NoSoftkeyboardTitleBarActivity;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.event.ValueEvent;
import com.valriro.business.model.Device;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.utils.PlateNumberUtils;
import com.valriro.business.widget.DeviceHeaderLayout;
import com.valriro.device.common.CapsTransformationMethod;
import com.valriro.device.widget.CarNumLayout;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

public class DeviceAddCarNumActivity extends NoSoftkeyboardTitleBarActivity implements View.OnClickListener, CarNumLayout.AbbreviationListener {

    private CarNumLayout carNumLayout;
    private TextView abbreviationText;
    private EditText carNumEdit;

    private String plateNumber; // 车牌号
    private String carNum;

    private DeviceHeaderLayout deviceHeader;

    private String deviceNo; // 设备序列号
    private int deviceId; // 设备ID

    private Device device; // 要修改的车牌号设备

    private String provinceAbbr = ""; // 省份简称
    private String provinceId = ""; // 省份ID

    /**
     * Cleared on the first window focus, so the picker opens automatically once and not on every
     * later focus return.
     */
    private boolean firstFocus = true; // 布局是否获得焦点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_num);

        bindViews();
        setListeners();
        loadDevice();
    }

    /**
     * 加载设备信息
     */
    private void loadDevice() {
        Intent intent = getIntent();
        // Without the extra, device stays null, deviceId stays 0, the province fields keep their
        // empty defaults and the layout is not prefilled.
        Serializable dvr = intent.getSerializableExtra("device");
        if (dvr != null) {
            device = (Device) dvr;

            deviceNo = device.getDeviceNo();
            deviceId = device.getDeviceId();

            provinceId = device.getProvince_id();
            provinceAbbr = device.getProvince_abbr();

            carNumLayout.setCarNum(device);
        }

        // Hides the header's own plate view, since the plate is shown in the editable layout
        // below.
        deviceHeader.getCarNo().setVisibility(View.GONE);

        deviceHeader.setDeviceInfo(device);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus arrives after the window is shown, so the picker is opened here rather than
        // in onCreate; the null check covers focus before bindViews.
        if (firstFocus) {
            firstFocus = false;
            if (carNumLayout != null) {
                carNumLayout.showAbbreviation();
            }
        }
    }

    private void bindViews() {
        deviceHeader = (DeviceHeaderLayout) findView(null, R.id.device_info_layout);

        carNumLayout = (CarNumLayout) findView(null, R.id.widget_carNumLayout);
        abbreviationText = carNumLayout.getAbbreviationtTextview();
        carNumEdit = carNumLayout.getEtCarNum();

        titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_add_car_num);
        titleBar.setRightText(R.string.lable_confirm);
    }

    private void setListeners() {
        titleBar.getTitleBarRight().setOnClickListener(this);

        // The cursor stays hidden until the field is tapped; the click listener below turns it on.
        carNumEdit.setCursorVisible(false);
        // The confirm button follows whether a plate is entered.
        carNumEdit.addTextChangedListener(carNumWatcher);
        // A transformation method changes only what is displayed, so the text may still hold
        // lowercase; submitCarNum uppercases it again before sending.
        carNumEdit.setTransformationMethod(new CapsTransformationMethod(true));

        carNumEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carNumEdit.setCursorVisible(true);
            }
        });

        // Registers this activity as the listener, so each province pick reaches
        // onAbbreviationSelected.
        carNumLayout.setActivity(this, this);

        carNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carNumLayout.showAbbreviation();
            }
        });
    }

    private void submitCarNum() {
        // Holds only the part after the province. With abbreviation P and input " ab123 ",
        // plateNumber becomes "AB123" and validation sees "PAB123".
        plateNumber = carNumEdit.getText().toString().trim();
        // 将车牌号转换为大写
        if (!TextUtils.isEmpty(plateNumber)) {
            plateNumber = plateNumber.toUpperCase();
        }

        // 判断省份简称是否为空
        if (TextUtils.isEmpty(provinceAbbr)) {
            ToastUtils.showShortToastById(this, R.string.toast_license_plate_number_cannot_be_empty);
            return;
        }

        // 判断车牌号是否正确
        if (!PlateNumberUtils.isValid(provinceAbbr+plateNumber)) {
            ToastUtils.showShortToastById(this, R.string.taost_plate_number_error);
            return;
        }

        // The plate goes without its province prefix, and the province is sent separately as
        // provinceId.
        ApiRequests.updateDeviceName(deviceId, plateNumber, provinceId, new ContextDialogCallback<BaseModel>(this) {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Keeps the base callback's failure handling, then shows the server's message.
                super.onFailure(errorCode, errorMsg);
                ToastUtils.showShortToast(DeviceAddCarNumActivity.this, errorMsg);
            }

            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.showShortToast(DeviceAddCarNumActivity.this, response.getMsg());
                // Unlike the request, the event carries the full plate with its province prefix.
                EventBus.getDefault().post(new ValueEvent(provinceAbbr + plateNumber));
                finish();
            }
        });
    }

    @Override
    public void onAbbreviationSelected(String provinceCode, String provinceAbbreviation) {
        // The picked province takes effect at the next check. The button state is recomputed only
        // on the next plate edit.
        this.provinceId = provinceCode;
        this.provinceAbbr = provinceAbbreviation;
    }

    @Override
    public void onClick(View view) {
        // Only the title-bar right button is routed to this listener.
        if (view.getId() == R.id.titlebar_right) { // 提交车牌号
            submitCarNum();
        }
    }

    TextWatcher carNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Grey and disabled while either part is missing, black and enabled once both exist.
            if (isInputEmpty()) {
                titleBar.getTitleBarRight().setTextColor(getResources().getColor(R.color.textColorHint));
                titleBar.getTitleBarRight().setEnabled(false);
            } else {
                titleBar.getTitleBarRight().setTextColor(getResources().getColor(R.color.textColorBlack));
                titleBar.getTitleBarRight().setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The check does not trim, so a plate of only spaces counts as entered here, although
     * submitCarNum trims it to empty before validating.
     */
    private boolean isInputEmpty() {
        if (TextUtils.isEmpty(provinceAbbr)) {
            return true;
        }

        String carNo = carNumEdit.getText().toString();
        if (carNo.isEmpty()) {
            return true;
        }

        return false;
    }
}
