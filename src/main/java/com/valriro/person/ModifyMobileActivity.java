/*
 * Lets the signed-in user change their mobile number: pick an area code, request a captcha for the
 * new number, then confirm from the title bar. The area code starts from the cached user and is
 * replaced when the country-code picker returns through onActivityResult. Confirm validates the
 * number and the captcha, then sends area code, number and captcha to modifyUser. On success it
 * releases module resources, opens mobile login and finishes the activity stack, so the user has
 * to sign in again with the new number.
 */
package com.valriro.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valriro.business.AppModuleInitializer;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.cache.UserCache;
import com.valriro.business.model.CountryCode;
import com.valriro.business.net.api.UserApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.widget.CaptchaLayout;
import com.valriro.business.widget.MobileEditText;
import com.valriro.library.ActivityStack;
import com.valriro.library.model.BaseModel;
import com.valriro.person.login.MobileLoginActivity;
import com.valriro.person.setting.CountryCodeActivity;

public class ModifyMobileActivity extends TitleBarActivity {

    /**
     * Request code passed to the country-code picker and matched in onActivityResult to tell its
     * result apart.
     */
    private static final int REQUEST_COUNTRY_CODE = 1000;

    public TextView currentMobileText;
    public MobileEditText mobileInput;
    public CaptchaLayout captchaLayout;
    public TextView countryCodeText;

    private CountryCode countryCode;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyMobileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile);
        currentMobileText = findViewById(R.id.tv_modify_current_mobile);
        mobileInput = findViewById(R.id.et_modify_new_mobile);
        captchaLayout = findViewById(R.id.captcha_layout);
        countryCodeText = findViewById(R.id.tv_country_code);

        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_modify_mobile);
        titleBar.setRightText(R.string.confirm);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMobileChange();
            }
        });

        captchaLayout.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A captcha is only requested for a number that passes checkMobile, so an invalid
                // entry sends nothing.
                if (!mobileInput.checkMobile()) return;
                String mobile = mobileInput.getMobile();
                // The "changeMobile" tag is passed along with the new number when the captcha is
                // requested.
                captchaLayout.sendCaptcha("changeMobile", mobile);
            }
        });

        countryCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryCodeActivity.start(getSelf(), REQUEST_COUNTRY_CODE);
            }
        });

        // Built here from the cached user's area code so showAreaCode and submitMobileChange have
        // a value before the picker is ever used.
        countryCode = new CountryCode();
        countryCode.setArea_code(UserCache.getUser().getArea_code());
        currentMobileText.setText(getString(R.string.label_current_mobile, UserCache.getUser().mobile));
        showAreaCode();
    }

    private void submitMobileChange() {
        // The checks run in order: number first, then captcha. The first one that fails stops the
        // submit, and no request is sent.
        if (!mobileInput.checkMobile()) return;
        if (!captchaLayout.checkCaptcha()) return;
        String mobile = mobileInput.getMobile();

        UserApi.modifyUser(countryCode.getArea_code(), mobile,
                captchaLayout.getCaptcha(), new ContextDialogCallback<BaseModel>(this) {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        showLongToast(msg);
                    }

                    @Override
                    public void onSuccess(BaseModel model) {
                        showLongToast(model.msg);
                        // Steps run in order: release resources, start the login screen, then
                        // finish all activities.
                        AppModuleInitializer.releaseResources();
                        MobileLoginActivity.start(getSelf());
                        ActivityStack.getInstance().finishAllActivities();
                    }
                });
    }

    private void showAreaCode() {
        // getSerializableExtra returns null when the picker's result lacks "countryCode", so this
        // guard keeps the old text instead of failing.
        if (countryCode == null) return;
        countryCodeText.setText(getString(R.string.area_code, countryCode.getArea_code()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or empty result leaves the previous area code in place.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_COUNTRY_CODE) {
                countryCode = (CountryCode) data.getSerializableExtra("countryCode");
                showAreaCode();
            }
        }
    }
}
