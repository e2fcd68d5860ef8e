/*
 * Lets the user change a device password after requesting a captcha for the phone number shown on
 * screen. loadData fills the phone from the cached user and the device id from the intent extra.
 * One TextWatcher on the two password fields and the captcha field calls checkInput(false) on each
 * change, which enables the title bar's confirm text only when the phone, captcha and both
 * passwords are non-empty. Pressing confirm runs checkInput(true), then checks the phone format,
 * that the passwords match and the password rules before sending the request; success shows the
 * server message and finishes. The keyboard listener scrolls the layout so the password block
 * stays above an open keyboard.
 */
package com.valriro.device;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valriro.business.base.NoSoftkeyboardTitleBarActivity;
import com.valriro.business.cache.UserCache;
import com.valriro.business.model.Device;
import com.valriro.business.model.User;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.utils.PasswordValidator;
import com.valriro.business.widget.CaptchaLayout;
import com.valriro.business.widget.DeviceHeaderLayout;
import com.valriro.business.widget.PasswordEditText;
import com.valriro.device.utils.PhoneValidator;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.library.utils.ToastUtils;
import com.valriro.library.utils.ViewUtils;
import com.valriro.library.widget.KeyboardLayout;

public class DeviceUpdateDevicePwdActivity extends NoSoftkeyboardTitleBarActivity implements View.OnClickListener, KeyboardLayout.KeyboardStateListener {

    /**
     * Built as text from the device's numeric id; stays null if no device extra was passed.
     */
    private String deviceId;
    private CaptchaLayout captchaLayout;
    private DeviceHeaderLayout deviceInfoLayout;
    private KeyboardLayout keyboardLayout;
    private LinearLayout pwdLayout;
    private PasswordEditText pwdEdit, confirmPwdEdit;
    private TextView phoneText;
    /**
     * Starts empty and is overwritten from phoneText by checkInput and by the send-captcha click.
     */
    private String phone = "";
    /**
     * Trimmed inputs saved by checkInput; submitUpdate reads them only after checkInput has
     * refreshed them.
     */
    private String newPwd, confirmPwd, captchaCode;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // checkInput returns true when something is missing, so true here grays out and
            // disables the confirm text.
            if (checkInput(false)) {
                titleBar.getTitleBarRight().setTextColor(getResources().getColor(R.color.textColorHint));
                titleBar.getTitleBarRight().setEnabled(false);
            } else {
                titleBar.getTitleBarRight().setTextColor(getResources().getColor(R.color.textColorBlack));
                titleBar.getTitleBarRight().setEnabled(true);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void loadData() {
        User user = UserCache.getUser();
        // The phone shown, and later sent, is the cached user's mobile number, not typed input.
        phoneText.setText(user.getMobile());
        Device device = (Device) getIntent().getSerializableExtra("device");
        if (device != null) {
            // Concatenating with an empty string turns the numeric id into text, e.g. 42 becomes
            // "42".
            deviceId = device.getDeviceId() + "";
            deviceInfoLayout.setDeviceInfo(device);
        }


    }

    private void initViews() {

        captchaLayout = findView(null, R.id.captcha_layout);
        keyboardLayout = findView(null, R.id.keyboard_layout);
        deviceInfoLayout = findView(null, R.id.device_info_layout);

        pwdLayout = findView(null, R.id.ll_new_pwd);
        phoneText = findView(null, R.id.tv_phone);
        pwdEdit = findView(null, R.id.et_pwd);
        confirmPwdEdit = findView(null, R.id.et_confim_pwd);

        titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_update_device_pwd);
        titleBar.setRightText(R.string.lable_d_confirm);
        titleBar.getTitleBarRight().setOnClickListener(this);
        captchaLayout.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is re-read at send time; an empty or invalid number shows a toast and
                // no captcha is requested.
                phone = phoneText.getText().toString().trim();
                if (phone.isEmpty() || !PhoneValidator.isValid(phone)) {
                    ToastUtils.showShortToastById(DeviceUpdateDevicePwdActivity.this, R.string.toast_phone_number_empty);
                    return;
                }
                captchaLayout.sendCaptcha("resetpwd", phone);
            }
        });
        keyboardLayout.setKeyboardStateListener(this);
        // The confirm button follows whether every field is filled.
        pwdEdit.addTextChangedListener(textWatcher);
        confirmPwdEdit.addTextChangedListener(textWatcher);
        captchaLayout.getEditText().addTextChangedListener(textWatcher);
    }

    private void submitUpdate() {
        // Returns early, after any toast from checkInput, when a field is empty; the call also
        // refreshes phone, newPwd, confirmPwd and captchaCode used below.
        if (checkInput(true)) {
            return;
        }
        if (!PhoneValidator.isValid(phone)) {
            ToastUtils.showShortToastById(DeviceUpdateDevicePwdActivity.this, R.string.toast_phone_number_empty);
            return;
        }

        // Both values were trimmed, so "abc " and "abc" count as equal.
        if (!confirmPwd.equals(newPwd)) {
            ToastUtils.showShortToastById(DeviceUpdateDevicePwdActivity.this, R.string.toast_twice_input_pwd_error);
            return;
        }

        // The password rules are checked only after the two entries match.
        if (!PasswordValidator.isValid(newPwd)) {
            ToastUtils.showShortToastById(DeviceUpdateDevicePwdActivity.this, R.string.toast_pwd_combination);
            return;
        }

        // On success the server's message is shown before the screen closes; on failure the screen
        // stays open with the error toast.
        ApiRequests.submitFeedback(deviceId, phone, captchaCode, newPwd, confirmPwd, new ContextDialogCallback<BaseModel>(this) {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                ToastUtils.showShortToast(DeviceUpdateDevicePwdActivity.this, errorMsg);
            }

            @Override
            public void onSuccess(BaseModel data) {
                ToastUtils.showShortToast(DeviceUpdateDevicePwdActivity.this, data.getMsg());
                finish();
            }
        });

    }

    /**
     * Returns true when input is missing, checking phone, captcha, new password, then confirmation
     * in that order and reporting only the first gap; it also stores the trimmed values in fields.
     */
    public boolean checkInput(boolean showToast) {
        phone = phoneText.getText().toString().trim();
        newPwd = pwdEdit.getText().toString().trim();
        confirmPwd = confirmPwdEdit.getText().toString().trim();
        captchaCode = captchaLayout.getEditText().getText().toString().trim();
        if (phone.isEmpty()) {
            if (showToast && !PhoneValidator.isValid(phone)) {
                ToastUtils.showShortToastById(DeviceUpdateDevicePwdActivity.this, R.string.toast_phone_number_empty);
            }
            return true;
        }
        if (captchaCode.isEmpty()) {
            if (showToast) {
                ToastUtils.showShortToastById(DeviceUpdateDevicePwdActivity.this, R.string.toast_verification_code_cannot_be_empty);
            }
            return true;
        }
        if (newPwd.isEmpty()) {
            if (showToast) {
                ToastUtils.showShortToastById(DeviceUpdateDevicePwdActivity.this, R.string.toast_new_pwd_empty);
            }
            return true;
        }
        if (confirmPwd.isEmpty()) {
            if (showToast) {
                ToastUtils.showShortToast(DeviceUpdateDevicePwdActivity.this, "请再次输入密码");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onKeyboardOpened(int i) {
        View focusedView = getCurrentFocus();
        // When et_forget_mobile has focus, the layout is left where it is.
        if (focusedView instanceof EditText) {
            EditText editText = (EditText) focusedView;
            if (editText.getId() == R.id.et_forget_mobile) {
                return;
            }
        }
        // top is the password block's height plus 10 dp, and diff is how much of it a keyboard of
        // height i would cover. Example: keyboard 800, layout 1800, top 1200 gives diff 800 -
        // (1800 - 1200) = 200, so the layout scrolls up 200 px.
        int top = ViewUtils.getViewHeight(pwdLayout) + ScreenUtils.dp2px(this, 10);
        int diff = i - (keyboardLayout.getMeasuredHeight() - top);
        if (diff > 0) {
            keyboardLayout.scrollTo(0, diff);
        } else {
            // When the keyboard leaves enough room, any earlier scroll is undone.
            keyboardLayout.scrollTo(0, 0);
        }
    }

    @Override
    public void onKeyboardClosed() {
        keyboardLayout.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titlebar_right) {
            submitUpdate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_device_pwd);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passed on to the captcha widget so it can clean up along with the activity.
        captchaLayout.onDestroy();
    }
}
