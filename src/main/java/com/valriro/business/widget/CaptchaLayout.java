/*
 * Compound view inflated from layout_captcha_input that holds a code input field and a send
 * button. sendCaptcha disables the button and runs a one-second countdown on the main thread that
 * rewrites the button label. At the same time it calls ApiRequests.bindDevice and shows the result
 * message as a toast. onDestroy disposes the countdown, so the host can stop the timer before its
 * own 60-second end. checkCaptcha accepts only a 4-character code.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valriro.business.R;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CaptchaLayout extends LinearLayout {
    public Button mButton;
    public EditText mEditText;

    /**
     * Countdown subscription; each sendCaptcha call replaces it, and onDestroy disposes it.
     */
    private Disposable mDisposable;

    public CaptchaLayout(@NonNull Context context) {
        this(context, null);
    }

    public CaptchaLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptchaLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_captcha_input, this);
        mEditText = findViewById(R.id.captcha_editText);
        mButton = findViewById(R.id.captcha_button);

    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * The text is trimmed, so surrounding spaces do not count toward the length that checkCaptcha
     * checks.
     */
    public String getCaptcha() {
        return mEditText.getText().toString().trim();
    }

    public void onDestroy() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public void sendCaptcha(String code, String sn) {
        mButton.setEnabled(false);
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // interval emits 0 at once, then 1, 2 and so on each second, so the label
                        // starts at 60. At tick 60, sixty seconds later, downtime reaches 0: the
                        // timer is disposed and the button is restored and re-enabled.
                        long downtime = 60 - aLong;
                        if (downtime <= 0) {
                            onDestroy();
                            mButton.setTextColor(0xFF1AAB4C);
                            mButton.setText(R.string.get_captcha);
                            mButton.setEnabled(true);
                        } else {
                            mButton.setTextColor(0xFFD6D6D6);
                            mButton.setText(getContext().getString(R.string.refresh_captcha, downtime));
                        }
                    }
                });
        // The request runs alongside the countdown. Success shows the server's msg and failure
        // shows its message; neither affects the timer.
        ApiRequests.bindDevice(sn, code, new ModelCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel request) {
                ToastUtils.showToast(getContext(), request.msg);
            }

            @Override
            public void onFailure(int code, String message) {
               ToastUtils.showToast(getContext(), message);
            }
        });

    }

    public void setSendClickListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    public boolean checkCaptcha() {
        // Valid only when the trimmed text is non-empty and exactly 4 characters long. Each
        // failure shows its own hint toast and returns false.
        String captcha = getCaptcha();
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showShortToastById(getContext(), R.string.input_code_hint);
            return false;
        } else if (captcha.length() != 4) {
            ToastUtils.showShortToastById(getContext(), R.string.input_full_code_hint);
            return false;
        } else {
            return true;
        }
    }
}
