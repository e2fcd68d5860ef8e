/*
 * Dialog that widens its window to the screen width from ScreenUtils each time it is shown, and
 * reports every dismiss to an optional DismissListener. Every constructor keeps the context
 * because show needs it for the width lookup.
 */
package com.valriro.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.valriro.library.utils.ScreenUtils;

/**
 *
 * @Description 对话框宽度全屏放置
 */

public class FullWidthDialog extends Dialog {

    private Context context;

    public FullWidthDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    public FullWidthDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public FullWidthDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    public void dismiss() {
        // The listener runs after the dialog has been dismissed, once per dismiss call.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed only after super.show. Height and other attributes keep
        // their values, and nothing changes if the window or context is null.
        Window window = getWindow();
        if (window != null && context != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtils.getScreenWidth(context);
            window.setAttributes(params);
        }
    }

}
