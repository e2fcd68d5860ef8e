/*
 * Common base for activities. onCreate applies the status-bar style from two overridable flags.
 * setContentView binds the subclass's ButterKnife views. onDestroy releases those bindings and the
 * loading dialog. The remaining methods give subclasses one-line access to toasts, the keyboard, a
 * back button and view lookup.
 */
package com.valriro.library.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valriro.library.utils.StatusBarUtils;
import com.valriro.library.utils.ToastUtils;

/**
 * Base of the app's activities: immersive status bar on request, a loading dialog, the keyboard
 * and a few context getters that subclasses use.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Status bar mode with dark icons, for light title bars. */
    public static final int STATUS_BAR_DARK_FONT = 0;

    /**
     * Created on the first showLoading and reused afterwards; onDestroy dismisses it.
     */
    private Dialog loadingDialog;
    /** The view bindings of subclasses with {@code @BindView} fields, made when the content is set. */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent status bar is needed both to draw under it and to colour it; only the tint
        // flag also switches to dark icons.
        if (isImmersive() || useStatusBarTint()) {
            StatusBarUtils.setTransparent(this);
        }
        if (useStatusBarTint()) {
            StatusBarUtils.setStatusBarLightMode(this, true);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after the layout is inflated, so the bound views exist. Only this int
        // overload binds.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Null when setContentView(int) was never called.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Dismissing here, before the window goes away, keeps the dialog from outliving its
        // activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // super.onDestroy runs last, after the bindings and dialog are released.
        super.onDestroy();
    }

    /** This activity, for use inside listeners. */
    public Activity getSelf() {
        return this;
    }

    /** This activity, as callers written for fragments ask for it. */
    public Activity getActivity() {
        return this;
    }

    /** This activity as a Context. */
    public Context getContext() {
        return this;
    }

    /** The Context hosting this screen's views: this activity. */
    public Context getHostContext() {
        return this;
    }

    /** True draws the content under a transparent status bar (public, as Activity declares it). */
    public boolean isImmersive() {
        return false;
    }

    /** True when the screen colours the status bar itself: it is made transparent with dark icons. */
    protected boolean useStatusBarTint() {
        return false;
    }

    /** Sets the status bar icons: STATUS_BAR_DARK_FONT for dark icons, any other mode for light ones. */
    public void setStatusBarMode(int mode) {
        // Any mode other than 0 gives light icons.
        StatusBarUtils.setStatusBarLightMode(this, mode == STATUS_BAR_DARK_FONT);
    }

    /** Makes the view a back button that closes this activity. */
    public void setBackView(ImageView backView) {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Shows a loading spinner; the user can cancel it, and it closes with the activity. */
    public void showLoading() {
        if (loadingDialog == null) {
            // A plain Dialog whose only content is a spinner; the same dialog is shown again on
            // later calls.
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCanceledOnTouchOutside(true);
        }
        loadingDialog.show();
    }

    /** Shows a short toast of a string resource. */
    public void showToast(int stringId) {
        ToastUtils.showShortToastById(this, stringId);
    }

    /** Shows a short toast. */
    public void showToast(String text) {
        ToastUtils.showShortToast(this, text);
    }

    /** Shows a long toast of a string resource. */
    public void showLongToast(int stringId) {
        ToastUtils.showToastByIdWithDuration(this, stringId, Toast.LENGTH_LONG);
    }

    /** Shows a long toast. */
    public void showLongToast(String text) {
        ToastUtils.showToastWithDuration(this, text, Toast.LENGTH_LONG);
    }

    /** Hides the soft keyboard if it is shown for this window. */
    public void hideKeyboard() {
        // The window token is taken from the focused view, so with nothing focused the call does
        // nothing.
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Finds a view below parent, or in this activity's content when parent is null. */
    public <T extends View> T findView(View parent, int id) {
        // The caller picks T; a wrong type shows up as a ClassCastException where the result is
        // assigned.
        return parent == null ? this.<T>findViewById(id) : parent.<T>findViewById(id);
    }
}
