/*
 * Logs in with a mobile number and an SMS captcha, and inherits the third-party login buttons from
 * BaseLoginAuthActivity. start can prefill the number. A send click validates the number and
 * requests a captcha for the "login" purpose, while submit validates both fields and calls
 * UserApi.login with the JPush registration ID, leaving the result to LoginResultCallback.
 * Submitting also requires the agreement checkbox: its state enables the submit button and is
 * checked again on each click. One click handler routes all the buttons and both agreement links.
 */
package com.valriro.person.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.valriro.business.WebViewActivity;
import com.valriro.business.net.api.UserApi;
import com.valriro.business.widget.CaptchaLayout;
import com.valriro.business.widget.MobileEditText;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.library.utils.ToastUtils;
import com.valriro.library.utils.ViewUtils;
import com.valriro.library.widget.KeyboardLayout;
import com.valriro.person.R;
import com.valriro.person.callback.LoginResultCallback;
import com.valriro.person.register.RegisterActivity;

public class CaptchaLoginActivity extends BaseLoginAuthActivity implements View.OnClickListener,
        KeyboardLayout.KeyboardStateListener {

    /**
     * Optional extra that onCreate uses to prefill the mobile field.
     */
    private static final String MOBILE_EXTRA = "mobile";

    public static void start(Context context, String mobile) {
        Intent intent = new Intent();
        intent.setClass(context, CaptchaLoginActivity.class);
        intent.putExtra(MOBILE_EXTRA, mobile);
        context.startActivity(intent);
    }

    public MobileEditText mobileInput;
    public CaptchaLayout captchaLayout;
    public Button submitButton;
    public Button registerButton;
    public KeyboardLayout keyboardLayout;
    public CheckBox agreementCheckBox;

    private void submit() {
        if (!mobileInput.checkMobile()) return;
        if (!captchaLayout.checkCaptcha()) return;

        hideKeyboard();

        // Reached only after both checks pass and the keyboard has been hidden.
        UserApi.login(mobileInput.getMobile(), captchaLayout.getCaptcha(),
                JPushInterface.getRegistrationID(getApplicationContext()),
                new LoginResultCallback(this));
    }

    @Override
    public void onKeyboardOpened(int keyboardViewBottom) {
        // scroll the layout so the register button stays visible above the keyboard
        int submitBottom = ViewUtils.getViewBottom(registerButton) +
                ScreenUtils.dp2px(this, 10);
        int deltaY = keyboardViewBottom - (keyboardLayout.getMeasuredHeight()
                - submitBottom);
        if (deltaY > 0) {
            keyboardLayout.scrollTo(0, deltaY);
        } else {
            keyboardLayout.scrollTo(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_captcha_login_pwd) {
            // Closes this screen and returns to whatever opened it.
            finish();
        } else if (id == R.id.btn_captcha_login_register) {
            RegisterActivity.start(getSelf());
        } else if (id == R.id.btn_captcha_login_submit) {
            // Guards submission separately from the button's enabled state, because that state
            // only follows the checkbox after its first change.
            if (!agreementCheckBox.isChecked()) {
                ToastUtils.showShortToast(this, "请阅读并同意《用户协议》和《隐私政策》");
            } else {
                submit();
            }
        } else if (id == R.id.activity_login_tv_agreement) {
            // Opens the user agreement page in the in-app web view; the next branch opens the
            // privacy policy the same way.
            WebViewActivity.startWebView(getSelf(), "http://test.api.service.example/h5/userAgreement.html");
        } else if (id == R.id.activity_login_tv_private) {
            WebViewActivity.startWebView(getSelf(), "http://test.api.service.example/h5/privacyPolicy.html");
        }
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha_login);
        mobileInput = findViewById(R.id.et_captcha_login_mobile);
        captchaLayout = findViewById(R.id.captcha_layout);
        keyboardLayout = findViewById(R.id.keyboard_layout);
        submitButton = findViewById(R.id.btn_captcha_login_submit);
        registerButton = findViewById(R.id.btn_captcha_login_register);
        agreementCheckBox = findViewById(R.id.cb_agreement);
        keyboardLayout.setKeyboardStateListener(this);
        registerButton.setOnClickListener(this);
        findViewById(R.id.activity_login_tv_agreement).setOnClickListener(this);
        findViewById(R.id.activity_login_tv_private).setOnClickListener(this);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // From the first toggle onward, the submit button is enabled exactly while the
                // agreement is checked.
                submitButton.setEnabled(isChecked);
            }
        });
        findViewById(R.id.btn_captcha_login_pwd).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        captchaLayout.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mobileInput.checkMobile()) return;
                String mobile = mobileInput.getMobile();
                captchaLayout.sendCaptcha("login", mobile);
            }
        });

        // Prefills only a non-empty mobile extra and otherwise leaves the field as the layout
        // defines it.
        if(!TextUtils.isEmpty(getIntent().getStringExtra(MOBILE_EXTRA))){
            mobileInput.setText(getIntent().getStringExtra(MOBILE_EXTRA));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the destroy on to the captcha widget.
        captchaLayout.onDestroy();
    }

    @Override
    public void onKeyboardClosed() {
        keyboardLayout.scrollTo(0, 0);
    }
}
