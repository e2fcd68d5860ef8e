/*
 * Shows a full-screen feedback input bar that raises the soft keyboard when shown and sends the
 * trimmed text when send is tapped. While the dialog is shown, a global layout listener tracks how
 * high the input sits to tell when the keyboard opens and closes, and it dismisses the dialog once
 * the keyboard goes away. The request runs on an io thread and delivers its result on the main
 * thread. The result is reported with a toast and with a ToggleState event posted on EventBus,
 * true on success and false on failure. Tapping outside or tapping send also dismisses, and
 * dismiss removes the layout listener that show adds.
 */
package com.valriro.person.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.net.api.UserApi;
import com.valriro.library.dialog.FullWidthDialog;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.library.utils.ToastUtils;
import com.valriro.person.R;
import com.valriro.person.event.ToggleState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class FeedbackDialog extends FullWidthDialog {

    private EditText inputView;
    private TextView sendButton;
    private ViewGroup outsideLayout;
    private boolean keyboardShown;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Measures from the input's top to the bottom of the screen and compares it with a quarter of
     * the screen height. With screenHeight 2000 the threshold is 500: an input at y=1300 gives 700
     * and marks the keyboard shown, and moving back to y=1900 gives 100 and dismisses. A value
     * exactly at 500 changes nothing.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            inputView.getLocationOnScreen(location);
            int inputTop = screenHeight - location[1];
            if (!keyboardShown && inputTop > screenHeight / 4) {
                // 键盘弹出了
                keyboardShown = true;
            } else if (keyboardShown && inputTop < screenHeight / 4) {
                // 键盘收起了
                keyboardShown = false;
                dismiss();
            }
        }
    };
    private int screenHeight;
    private int[] location = new int[2];
    //反馈类型
    private int feedbackType;
    /**
     * Context for the send callback. Only the three-argument constructor assigns it.
     */
    private Context callbackContext;

    public FeedbackDialog(Context context) {
        super(context, R.style.FullScreenDialogTheme);
        initViews();
    }

    public FeedbackDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public FeedbackDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.callbackContext = context;
        initViews();
    }

    private void sendFeedback(String content) {
        // Sends the text with a null second argument and the feedbackType read at send time, so
        // setFeedbackType must be called before send is tapped.
        UserApi.searchUsers(content, null, feedbackType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContextDialogCallback<BaseModel>(callbackContext) {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                if (sendButton != null) {
                    ToastUtils.showShortToast(sendButton.getContext(), message);
                }
                // 反馈失败
                EventBus.getDefault().post(new ToggleState(false));
            }

            @Override
            public void onSuccess(BaseModel model) {
                ToastUtils.showShortToast(sendButton.getContext(), model.getMsg());
                // 反馈成功
                EventBus.getDefault().post(new ToggleState(true));
                // The input is cleared only on success, so failed text stays in the field.
                inputView.setText("");
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.dialog_feedback_bar);
        inputView = findViewById(R.id.edit_text);
        sendButton = findViewById(R.id.btn_send);
        outsideLayout = findViewById(R.id.outside_layout);
    }

    @Override
    public void dismiss() {
        // The listener is removed before dismissing so a later layout pass cannot call dismiss
        // again. show adds it back.
        inputView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.dismiss();
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which Dialog.show runs before the layout listener is added, so the
        // listener never compares against zero.
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAlphaAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.3f;
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.FILL_PARENT;
            window.setAttributes(lp);
        }

        outsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or whitespace-only input is not sent, but the dialog is dismissed in
                // either case.
                if (!TextUtils.isEmpty(inputView.getText().toString().trim())){
                    sendFeedback(inputView.getText().toString().trim());
                }
                dismiss();
            }
        });

        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
    }

    @Override
    public void show() {
        super.show();
        // Added only after super.show, so it measures the dialog once it is laid out.
        inputView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Focus and the keyboard request are posted 100 ms later on the main looper rather than
        // made directly inside show.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputView.requestFocus();
                InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputView, 0);
            }
        }, 100);
    }
}
