/*
 * Shows a full-screen comment bar, opens the soft keyboard on show, and sends the trimmed text as
 * a reply to the target given by setTarget. A global layout listener on the edit text infers the
 * keyboard's state from how far the field sits above the screen bottom, and it closes the dialog
 * once the keyboard goes away after having been up. Reply results are posted on EventBus as a
 * FlagHolder, true on success and false on failure. setTarget has to be called before send is
 * pressed, or the reply goes out with type 0 and a null id.
 */
package com.valriro.plaza.comment;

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
import android.widget.Button;
import android.widget.EditText;

import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.library.dialog.FullWidthDialog;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.library.utils.ToastUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.model.FlagHolder;

import org.greenrobot.eventbus.EventBus;

public class CommentDialog extends FullWidthDialog {

    private EditText editText;
    private Button sendButton;
    private ViewGroup outsideLayout;
    /**
     * Read in onCreate; before that it is 0, which would make the listener's quarter-screen
     * threshold 0.
     */
    private int screenHeight;

    /**
     * Reset to false on each show, so the listener must first see the keyboard rise before a fall
     * can dismiss.
     */
    private boolean keyboardShown;
    private Handler handler = new Handler(Looper.getMainLooper());

    private int targetType;
    private String targetId;

    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the edit text's top y on screen.
     */
    private int[] location = new int[2];

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // 获取view在整个屏幕中的绝对坐标
            editText.getLocationOnScreen(location);
            // Distance from the field's top to the screen bottom, which grows when the keyboard
            // pushes the field up. On a 2000 px screen the threshold is 500: a top at y=1200 gives
            // 800 and marks the keyboard shown, and a later top at y=1900 gives 100 and dismisses.
            int offset = screenHeight - location[1];

            // Both comparisons are strict, so an offset of exactly a quarter of the screen changes
            // neither state.
            if (!keyboardShown && offset > screenHeight / 4) {
                keyboardShown = true;
            } else if (keyboardShown && offset < screenHeight / 4) {
                keyboardShown = false;
                dismiss();
            }
        }
    };
    /**
     * Only the three-argument constructor sets this, so dialogs built with the other constructors
     * pass null to the reply callback.
     */
    private Context callbackContext;

    public CommentDialog(Context context) {
        super(context, R.style.FullScreenDialogTheme);
        initViews();
    }

    private void sendComment(int targetType, String targetId, String content) {
        // On success it toasts the server message, posts FlagHolder(true) and clears the field; on
        // failure the base callback handles the error first, then errMsg is toasted and
        // FlagHolder(false) posted.
        PlazaApi.addReply(targetType, targetId, content, new ContextDialogCallback<BaseModel>(
                callbackContext) {

            @Override
            public void onSuccess(BaseModel model) {
                if (sendButton != null){
                    ToastUtils.showShortToast(sendButton.getContext(),model.getMsg());
                }
                EventBus.getDefault().post(new FlagHolder(true));
                editText.setText("");
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                if (sendButton != null){
                    ToastUtils.showShortToast(sendButton.getContext(),errMsg);
                }
                EventBus.getDefault().post(new FlagHolder(false));
            }
        });
    }

    /**
     * Called from every constructor, so the views exist before onCreate and show use them.
     */
    private void initViews() {
        setContentView(R.layout.dialog_comment_bar);
        editText = findViewById(R.id.edit_text);
        sendButton = findViewById(R.id.btn_send);
        outsideLayout = findViewById(R.id.outside_layout);
    }

    @Override
    public void dismiss() {
        // Each show adds the listener again, so removing it here keeps copies from stacking across
        // shows and stops a later layout pass from calling dismiss again.
        editText.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.dismiss();
    }

    public void setTarget(int targetType, String targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAlphaAnimation);
            WindowManager.LayoutParams attrs = window.getAttributes();
            // A full-screen window with a 0.3 dim lets outsideLayout cover the area around the bar
            // and catch taps there.
            attrs.dimAmount = 0.3f;
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attrs);
        }
        outsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop body runs once: an empty or whitespace-only comment sends nothing, and
                // the dialog closes after the click either way.
                do {
                    String comment = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(comment)) {
                        sendComment(targetType, targetId, editText.getText().toString().trim());
                        break;
                    }
                } while (false);
                // Dismissal follows the send immediately, so the success callback clears the field
                // of a dialog that is already closed.
                dismiss();
            }
        });
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    @Override
    public void show() {
        super.show();
        // 监听键盘弹出
        keyboardShown = false;
        editText.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Posted to the main looper 100 ms after show, so the dialog's window is up before focus
        // is requested and the keyboard asked for.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText
                        .getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 100);
    }

    /**
     * Takes the caller's theme instead of FullScreenDialogTheme.
     */
    public CommentDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public CommentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        callbackContext = context;
        initViews();
    }
}
