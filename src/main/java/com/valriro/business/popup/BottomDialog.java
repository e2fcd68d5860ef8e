/*
 * Base for dialogs whose content sits at a screen edge. A subclass supplies a layout id and binds
 * its views in initView. onCreate inflates that layout, sets it as the content, applies the slide
 * animation and the gravity to the window, then calls initView. Gravity defaults to bottom and is
 * read only in onCreate, so setGravity must run before the dialog is first created.
 */
package com.valriro.business.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.valriro.business.R;
import com.valriro.library.dialog.FullWidthDialog;

public abstract class BottomDialog extends FullWidthDialog {

    private int gravity = Gravity.BOTTOM;

    public BottomDialog(Context context) {
        super(context, R.style.FullScreenDialogTheme);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null root means the layout's own root layout parameters are not
        // applied.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(view);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialogAnimation);  //添加动画
            window.setGravity(gravity);
        }
        initView(view);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
