/*
 * Attaches a mobile number to a third-party account that the server reported as unbound. The
 * platform name and open id arrive as intent extras from start. The user enters a mobile number,
 * an SMS captcha requested for the "thirdBind" purpose, and a password. submit sends these,
 * together with the selected area code and the JPush registration ID, to registerUser, and
 * LoginResultCallback handles the result. The area code defaults to 86 and can be replaced by
 * picking one in CountryCodeActivity, and the layout scrolls while the keyboard is up so the
 * submit button stays visible.
 */
package com.valriro.person.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.model.CountryCode;
import com.valriro.business.net.api.UserApi;
import com.valriro.business.widget.CaptchaLayout;
import com.valriro.business.widget.MobileEditText;
import com.valriro.business.widget.PasswordEditText;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.library.utils.ViewUtils;
import com.valriro.library.widget.KeyboardLayout;
import com.valriro.person.R;
import com.valriro.person.callback.LoginResultCallback;
import com.valriro.person.setting.CountryCodeActivity;

public class BindingMobileActivity extends TitleBarActivity implements KeyboardLayout.KeyboardStateListener {

    private static final String PLATFORM_EXTRA = "platform";
    private static final String OPEN_ID_EXTRA = "openId";

    /**
     * The only shown way to supply the two extras that submit reads back; launching without them
     * sends a null platform and open id.
     */
    public static void start(Context context, String platform, String openId) {
        Intent intent = new Intent();
        intent.setClass(context, BindingMobileActivity.class);
        intent.putExtra(PLATFORM_EXTRA, platform);
        intent.putExtra(OPEN_ID_EXTRA, openId);
        context.startActivity(intent);
    }

    /**
     * Request code matched in onActivityResult to recognise the country picker's answer.
     */
    private static final int REQUEST_COUNTRY_CODE = 1000;
    public MobileEditText mobileInput;
    public CaptchaLayout captchaLayout;
    public PasswordEditText passwordInput;
    public TextView countryCodeText;
    public Button submitButton;
    public KeyboardLayout keyboardLayout;
    /**
     * Set to area code 86 in onCreate before any submit can run, so submit reads it directly.
     */
    private CountryCode countryCode;

    private void submit() {
        // The checks run in order and stop at the first failure, so later fields are only checked
        // after the earlier ones pass.
        if (!mobileInput.checkMobile()) return;
        if (!captchaLayout.checkCaptcha()) return;
        if (!passwordInput.checkPassword()) return;

        hideKeyboard();

        int countryCodeNum = countryCode.getArea_code();
        String password = passwordInput.getPassword();
        String mobile = mobileInput.getMobile();
        String captcha = captchaLayout.getCaptcha();
        UserApi.registerUser(getIntent().getStringExtra(OPEN_ID_EXTRA), countryCodeNum, mobile,
                password, captcha, getIntent().getStringExtra(PLATFORM_EXTRA),
                JPushInterface.getRegistrationID(getApplicationContext()),
                new LoginResultCallback(this));
    }

    private void showAreaCode() {
        if (countryCode == null) return;
        // Formats the numeric code through the area_code string resource, for example filling it
        // with 86 by default.
        countryCodeText.setText(getString(R.string.area_code, countryCode.getArea_code()));
    }

    @Override
    public void onKeyboardOpened(int keyboardViewBottom) {
        // scroll the layout so the submit button stays visible above the keyboard
        int submitBottom = ViewUtils.getViewBottom(submitButton) +
                ScreenUtils.dp2px(this, 10);
        // Worked example: with a keyboard bottom of 800, a layout 1800 high and a button bottom of
        // 1200 plus a 30 px margin, deltaY is 800 − (1800 − 1230) = 230, so the layout scrolls up
        // 230 px; a zero or negative result resets the scroll instead.
        int deltaY = keyboardViewBottom - (keyboardLayout.getMeasuredHeight()
                - submitBottom);
        if (deltaY > 0) {
            keyboardLayout.scrollTo(0, deltaY);
        } else {
            keyboardLayout.scrollTo(0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and missing data, which keeps the current code.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_COUNTRY_CODE) {
                countryCode = (CountryCode) data.getSerializableExtra("countryCode");
                showAreaCode();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_binding_mobile);
        TitleBar titleBar = getTitleBar();
        titleBar.setTitleText(R.string.title_binding_mobile);
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);

        mobileInput = findViewById(R.id.et_binding_mobile);
        captchaLayout = findViewById(R.id.captcha_layout);
        passwordInput = findViewById(R.id.et_binding_pwd);
        countryCodeText = findViewById(R.id.tv_country_code);
        submitButton = findViewById(R.id.btn_binding_submit);
        keyboardLayout = findViewById(R.id.keyboard_layout);
        keyboardLayout.setKeyboardStateListener(this);

        captchaLayout.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mobileInput.checkMobile()) return;
                String mobile = mobileInput.getMobile();
                // The mobile is validated first, so no captcha request goes out for an invalid
                // number.
                captchaLayout.sendCaptcha("thirdBind", mobile);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        countryCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryCodeActivity.start(getSelf(), REQUEST_COUNTRY_CODE);
            }
        });
        countryCode = new CountryCode();
        countryCode.setArea_code(86);
        showAreaCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the destroy on to the captcha widget so it can release what it holds.
        captchaLayout.onDestroy();
    }

    @Override
    public void onKeyboardClosed() {
        // Restores the unscrolled position once the keyboard hides.
        keyboardLayout.scrollTo(0, 0);
    }
}
