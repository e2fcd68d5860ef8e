/*
 * Runs the phone-number sign-up screen. Submit checks the number, password and captcha, then calls
 * the account API. If that succeeds, it logs in straight away through LoginResultCallback. The
 * area code starts at 86 and is replaced by whatever CountryCodeActivity returns. The captcha send
 * button and the submit button both check the number first. The agreement checkbox turns the
 * submit button on and off, and the layout scrolls while the keyboard is open so the submit button
 * stays visible.
 */
package com.valriro.person.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.valriro.business.WebViewActivity;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.model.CountryCode;
import com.valriro.business.model.User;
import com.valriro.business.net.api.UserApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.widget.CaptchaLayout;
import com.valriro.business.widget.MobileEditText;
import com.valriro.business.widget.PasswordEditText;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.library.utils.ToastUtils;
import com.valriro.library.utils.ViewUtils;
import com.valriro.library.widget.KeyboardLayout;
import com.valriro.person.R;
import com.valriro.person.callback.LoginResultCallback;
import com.valriro.person.setting.CountryCodeActivity;

public class RegisterActivity extends TitleBarActivity implements View.OnClickListener, KeyboardLayout.KeyboardStateListener {

    public MobileEditText mobileInput;
    public PasswordEditText passwordInput;
    public Button submitButton;
    public CaptchaLayout captchaLayout;
    public TextView countryCodeText;
    public CheckBox  agreementCheckBox;
    public KeyboardLayout keyboardLayout;

    /**
     * Request code for CountryCodeActivity; onActivityResult only handles results that carry this
     * code.
     */
    private static final int REQUEST_COUNTRY_CODE = 1000;
    /**
     * Area code used for display and submission; onCreate sets it to 86 and a picked country
     * replaces it.
     */
    private CountryCode countryCode;

    /**
     * Opens a new registration screen. It is not started for a result.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * The three checks run in order and stop at the first failure, so no request is sent unless
     * all three pass. Each check widget is expected to show its own error.
     */
    private void submitRegister() {
        // 手机号符合规则
        if (!mobileInput.checkMobile()) {
            return;
        }
        if (!passwordInput.checkPassword()) {
            return;
        }
        if (!captchaLayout.checkCaptcha()) {
            return;
        }
        // The loading UI started here is expected to be closed by the ContextDialogCallback base
        // class, because both overrides call into or follow its flow.
        showLoading();
        final int area_code = countryCode.getArea_code();
        final String mobile = mobileInput.getMobile();
        final String password = passwordInput.getPassword();
        String captcha = captchaLayout.getCaptcha();
        UserApi.bindAccount(area_code, mobile, password, captcha, new ContextDialogCallback<BaseModel<User>>(RegisterActivity.this) {

            @Override
            public void onFailure(int code, String message) {
                // The base failure handling runs first, then the server's message is shown as a
                // short toast.
                super.onFailure(code, message);
                ToastUtils.showShortToast(getApplicationContext(), message);
            }

            @Override
            public void onSuccess(BaseModel<User> userModel) {
                // A null model or one that is not a success leaves the screen as it is, with no
                // toast. Only a successful bind goes on to log in.
                if (userModel != null && userModel.isSuccess()) {
                    // The push registration id for this device is sent with the login so the
                    // server can link the session to it.
                    String registrationID = JPushInterface.getRegistrationID(getBaseContext());
                    // Logs in with the same number and password just registered, without asking
                    // again. LoginResultCallback receives the result.
                    UserApi.loginWithCode(mobile,password,registrationID,new LoginResultCallback(RegisterActivity.this.getActivity(),true));
                }
            }
        });
    }

    /**
     * Writes the area code into the country label using the area_code format string. A null code
     * leaves the label unchanged.
     */
    private void showCountryCode() {
        if (countryCode == null) {
            return;
        }
        countryCodeText.setText(getString(R.string.area_code, countryCode.getArea_code()));
    }


    @Override
    public void onKeyboardOpened(int keyboardHeight) {

        int submitBottom = ViewUtils.getViewBottom(submitButton) + ScreenUtils.dp2px(RegisterActivity.this, 10);
        int delta = submitBottom - (keyboardLayout.getMeasuredHeight() - keyboardHeight);
        if (delta > 0) {
            keyboardLayout.scrollTo(0, delta);
        } else {
            keyboardLayout.scrollTo(0, 0);
        }
    }

    @Override
    public void onKeyboardClosed() {
        // Undoes any shift made in onKeyboardOpened.
        keyboardLayout.scrollTo(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, so the current country code stays.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_COUNTRY_CODE) {
            // The key "countryCode" matches CountryCodeActivity.COUNTRY_CODE_KEY, under which the
            // picker stores the chosen item.
            countryCode = (CountryCode) data.getSerializableExtra("countryCode");
            showCountryCode();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_login_tv_agreement) {
            WebViewActivity.startWebView(getActivity(),"http://app.host.example/h5/userAgreement.html");
        } else if (id == R.id.activity_login_tv_private) {
            WebViewActivity.startWebView(getActivity(),"http://app.host.example/h5/privacyPolicy.html");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mobileInput = findViewById(R.id.et_register_mobile);
        passwordInput = findViewById(R.id.et_register_pwd);
        submitButton = findViewById(R.id.btn_register_submit);
        captchaLayout = findViewById(R.id.captcha_layout);
        countryCodeText = findViewById(R.id.tv_country_code);
        agreementCheckBox = findViewById(R.id.cb_agreement);
        keyboardLayout = findViewById(R.id.keyboard_layout);
        // Delivers keyboard open and close events to onKeyboardOpened and onKeyboardClosed.
        keyboardLayout.setKeyboardStateListener(this);
        findViewById(R.id.activity_login_tv_agreement).setOnClickListener(this);
        findViewById(R.id.activity_login_tv_private).setOnClickListener(this);
        TitleBar titleBar = getTitleBar();
        titleBar.setTitleText(R.string.register);
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        // Asking for a captcha checks only the number. The "register" argument passes the purpose
        // of the captcha to the widget.
        captchaLayout.setSendClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mobileInput.checkMobile()) {
                    return;
                }
                String mobile = mobileInput.getMobile();
                captchaLayout.sendCaptcha("register", mobile);
            }
        });
        countryCodeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CountryCodeActivity.start(getActivity(), REQUEST_COUNTRY_CODE);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitRegister();
            }
        });
        // The submit button's enabled state follows the checkbox on every change, so submitting is
        // possible only while the agreement is ticked.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                submitButton.setEnabled(isChecked);
            }
        });
        // The default area code 86 makes sure countryCode is set before submitRegister reads it.
        countryCode = new CountryCode();
        countryCode.setArea_code(86);
        showCountryCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the activity's destruction on to the captcha widget.
        captchaLayout.onDestroy();
    }

}
