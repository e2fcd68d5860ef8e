/*
 * Binds a device by its number and password, with an optional plate and province. The watcher on
 * the number and password fields calls checkInput(false) to grey or enable the confirm button
 * silently. Confirm calls bindDevice(true), which reruns checkInput with toasts, uppercases the
 * values, sends updateProfile, posts a ValueEvent and finishes on success. checkInput also
 * refreshes the deviceNum, password and carNum fields that bindDevice then sends, so it must run
 * first.
 */
package com.valriro.device;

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
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.widget.PasswordEditText;
import com.valriro.device.common.CapsTransformationMethod;
import com.valriro.device.widget.CarNumLayout;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定设备
 */
public class DeviceBindDeviceActivity extends NoSoftkeyboardTitleBarActivity implements View.OnClickListener, CarNumLayout.AbbreviationListener {

    private EditText deviceNumEdit;
    private PasswordEditText pwdEdit;
    private EditText carNumEdit;
    private TextView abbreviationText;
    /**
     * Filled by onAbbreviationSelected and empty until a province is picked; the request carries
     * provinceId.
     */
    private String provinceAbbr = "";

    private String provinceId = "";

    private String deviceNum;
    private String password;
    /**
     * These three are snapshots of the fields' text, refreshed by each checkInput call.
     */
    private String carNum;

    private CarNumLayout carNumLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);

        bindViews();
        setListeners();
        setupCarNumLayout();
    }

    private void setListeners() {
        titleBar.getTitleBarRight().setOnClickListener(this);
        // Tapping the abbreviation text also opens the province picker, through onClick.
        abbreviationText.setOnClickListener(this);
        // The confirm button follows whether both required fields are filled.
        deviceNumEdit.addTextChangedListener(textWatcher);
        // The plate field gets no watcher, because checkInput does not look at the plate.
        pwdEdit.addTextChangedListener(textWatcher);
    }

    private void bindViews() {
        deviceNumEdit = (EditText) findView(null, R.id.et_deviceNum);
        pwdEdit = (PasswordEditText) findView(null, R.id.et_pwd);
        carNumLayout = (CarNumLayout) findView(null, R.id.widget_carNumLayout);
        carNumEdit = carNumLayout.getEtCarNum();
        abbreviationText = carNumLayout.getAbbreviationtTextview();

        titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_bind_device);
        titleBar.setRightText(R.string.lable_confirm);
        // This is display-only, and bindDevice uppercases deviceNum itself before sending.
        deviceNumEdit.setTransformationMethod(new CapsTransformationMethod(true));
    }

    private void setupCarNumLayout() {
        // 设置省份选择Activity参数，选择省份时的回调
        carNumLayout.setActivity(this, this);

        carNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出省份选择弹窗
                carNumLayout.showAbbreviation();
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 判断输入框是否有内容
            if (checkInput(false)) {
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

    @Override
    public void onAbbreviationSelected(String provinceCode, String provinceAbbreviation) {
        this.provinceId = provinceCode;
        this.provinceAbbr = provinceAbbreviation;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.titlebar_right) {
            // With true, checkInput shows a toast naming the first missing field.
            bindDevice(true);
        } else if (view.getId() == R.id.tv_abbreviation) {
            if (carNumLayout != null) {
                carNumLayout.showAbbreviation();
            }
        }
    }

    /**
     * 绑定设备
     */
    private void bindDevice(boolean init) {
        // Besides validating, this call reloads deviceNum, password and carNum from the fields for
        // the request below.
        if (checkInput(init)) {
            return;
        }
        // 将车牌号转换为大写
        if (!TextUtils.isEmpty(carNum)) {
            // The plate is optional, and an empty plate is sent unchanged.
            carNum = carNum.toUpperCase();
        }
        // 将序列号转换为大写
        if (!TextUtils.isEmpty(deviceNum)) {
            deviceNum = deviceNum.toUpperCase();
        }

        ApiRequests.updateProfile(deviceNum, carNum, password, provinceId, new ContextDialogCallback<BaseModel>(this) {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                ToastUtils.showShortToast(DeviceBindDeviceActivity.this, errorMsg);
            }

            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.showShortToast(DeviceBindDeviceActivity.this, response.getMsg());
                // The payload is the fixed string "one", not the device or plate.
                EventBus.getDefault().post(new ValueEvent("one"));
                finish();
            }
        });
    }

    /**
     * Returns true when something is missing, checking the device number before the password and
     * stopping at the first gap. Text is not trimmed, so a field of spaces passes.
     */
    public boolean checkInput(boolean init) {
        deviceNum = deviceNumEdit.getText().toString();
        password = pwdEdit.getText().toString();
        carNum = carNumEdit.getText().toString();

        if (deviceNum.isEmpty()) {
            if (init) {
                ToastUtils.showShortToastById(this, R.string.toast_equipment_number_cannot_be_empty);
            }
            return true;
        }

        if (password.isEmpty()) {
            if (init) {
                ToastUtils.showShortToastById(this, R.string.toast_device_password_cannot_be_empty);
            }
            return true;
        }

        return false;
    }
}
