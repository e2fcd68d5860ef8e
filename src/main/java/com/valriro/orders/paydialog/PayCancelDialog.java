/*
 * Shows a centred dialog that cannot be cancelled and closes itself 1.5 seconds after show. show
 * posts a delayed dismiss on a main-thread Handler, and dismiss removes every pending message of
 * that Handler. As a result, a manual dismiss stops the timer, and each new show starts a fresh
 * one.
 */
package com.valriro.orders.paydialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;

import com.valriro.library.dialog.FullWidthDialog;
import com.valriro.orders.R;

public class PayCancelDialog extends FullWidthDialog {

    /**
     * Milliseconds between show and the automatic dismiss.
     */
    private static final int DISMISS_DELAY = 1500;

    private Handler handler = new Handler(Looper.getMainLooper());

    public PayCancelDialog(Context context) {
        super(context, R.style.DialogTranslucentTheme);
    }

    public PayCancelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PayCancelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Passing null removes all callbacks and messages, including the timer posted by show.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_cancel);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void show() {
        super.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, DISMISS_DELAY);
    }
}
