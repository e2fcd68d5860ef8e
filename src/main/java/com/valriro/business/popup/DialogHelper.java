/*
 * Builds AlertDialogs with the R.style.Dialog theme in two ways: a shown, screen-wide dialog at
 * the bottom with a slide animation, and a centered dialog that is not yet shown and cannot be
 * dismissed by back press or an outside touch.
 */
package com.valriro.business.popup;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.valriro.business.R;

import java.lang.ref.SoftReference;

public class DialogHelper {

    /**
     * Returns null when the activity reference is null; otherwise the dialog is already showing
     * when it is returned.
     */
    public AlertDialog showBottomDialog(Activity activity, View view) {
        Activity mActivity = new SoftReference<>(activity).get();
        if (mActivity != null) {
            AlertDialog dialog = new AlertDialog.Builder(mActivity, R.style.Dialog).create();
            // Shown before the content is set, because calling setContentView on the window after
            // show replaces the layout that AlertDialog installs when it is first shown.
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager windowManager = mActivity.getWindowManager();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            // Width is the display width in pixels, e.g. 1080 on a 1080-pixel-wide screen, so the
            // dialog spans the screen whatever width the theme gives.
            lp.width = width;
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            dialog.getWindow().setAttributes(lp);
            window.setContentView(view);
            return dialog;
        }
        return null;
    }

    /**
     * 构造一个屏幕居中的Dialog
     *
     * @param context 上下文内容
     * @param view    弹窗内容布局
     * @return 返回一个弹窗
     */
    public static AlertDialog createCenterDialog(Context context, View view) {
        // The caller must call show() on the result.
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.Dialog)
                .create();
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
