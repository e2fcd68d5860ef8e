/*
 * Logs in with a mobile number and password, and inherits the third-party login buttons from
 * BaseLoginAuthActivity. submit validates the number and the login password, hides the keyboard,
 * and calls UserApi.loginWithCode with the JPush registration ID, handing the result to
 * LoginResultCallback. The same agreement-checkbox gate and keyboard scrolling as the captcha
 * screen apply. Links lead to captcha login (carrying the typed number), password reset and
 * registration. Pressing back sends the task to the background instead of closing the screen.
 */
package com.valriro.person.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.valriro.business.WebViewActivity;
import com.valriro.business.net.api.UserApi;
import com.valriro.business.widget.MobileEditText;
import com.valriro.business.widget.PasswordEditText;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.library.utils.ToastUtils;
import com.valriro.library.utils.ViewUtils;
import com.valriro.library.widget.KeyboardLayout;
import com.valriro.person.R;
import com.valriro.person.callback.LoginResultCallback;
import com.valriro.person.password.ForgetPwdActivity;
import com.valriro.person.register.RegisterActivity;

public class MobileLoginActivity extends BaseLoginAuthActivity implements View.OnClickListener,
        KeyboardLayout.KeyboardStateListener {

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MobileLoginActivity.class);
        context.startActivity(intent);
    }

    public MobileEditText mobileInput;
    public PasswordEditText passwordInput;
    public Button submitButton;
    public Button registerButton;
    public KeyboardLayout keyboardLayout;
    public CheckBox agreementCheckBox;

    private void submit() {
        if (!mobileInput.checkMobile()) return;
        // Uses the login-specific password check rather than the checkPassword call used when
        // binding.
        if (!passwordInput.checkLoginPassword()) return;

        hideKeyboard();

        UserApi.loginWithCode(mobileInput.getMobile(), passwordInput.getPassword(),
                JPushInterface.getRegistrationID(this),
                new LoginResultCallback(this));
    }

    @Override
    public void onKeyboardOpened(int keyboardViewBottom) {
        // scroll the layout so the register button stays visible above the keyboard
        int submitBottom = ViewUtils.getViewBottom(registerButton) +
                ScreenUtils.dp2px(this, 10);
        // Same scroll rule as the captcha screen: a positive deltaY scrolls up by that many
        // pixels, and anything else returns the layout to 0.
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
        if (id == R.id.btn_login_captcha) {
            // Passes whatever has been typed, even if unvalidated, so the captcha screen can
            // prefill it; an empty value is ignored there.
            CaptchaLoginActivity.start(getSelf(), mobileInput.getMobile());
        } else if (id == R.id.btn_login_forget_pwd) {
            ForgetPwdActivity.start(getSelf());
        } else if (id == R.id.btn_login_register) {
            RegisterActivity.start(getSelf());
        } else if (id == R.id.btn_login_submit) {
            // Guards submission even if the button has not yet been synced with the checkbox,
            // since syncing only happens on the checkbox's first change.
            if (!agreementCheckBox.isChecked()) {
                ToastUtils.showShortToast(this, "请阅读并同意《用户协议》和《隐私政策》");
            } else {
                submit();
            }
        } else if (id == R.id.activity_login_tv_agreement) {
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
        setContentView(R.layout.activity_mobile_login);
        mobileInput = findViewById(R.id.et_login_mobile);
        passwordInput = findViewById(R.id.et_login_pwd);
        keyboardLayout = findViewById(R.id.keyboard_layout);
        submitButton = findViewById(R.id.btn_login_submit);
        registerButton = findViewById(R.id.btn_login_register);
        agreementCheckBox = findViewById(R.id.cb_agreement);
        keyboardLayout.setKeyboardStateListener(this);
        registerButton.setOnClickListener(this);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enables submit only while the agreement is checked.
                submitButton.setEnabled(isChecked);
            }
        });
        findViewById(R.id.btn_login_captcha).setOnClickListener(this);
        findViewById(R.id.btn_login_forget_pwd).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.activity_login_tv_agreement).setOnClickListener(this);
        findViewById(R.id.activity_login_tv_private).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is consumed; auto-repeat events from holding the
        // key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            // Keeps the activity in the background instead of finishing it; returning true stops
            // the default back handling.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onKeyboardClosed() {
        // Resets the scroll once the keyboard closes.
        keyboardLayout.scrollTo(0, 0);
    }
}
