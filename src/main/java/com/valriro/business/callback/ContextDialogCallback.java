/*
 * Shows a LoadingDialog while a request runs, but only when the context it was given is still
 * reachable and, for an Activity, not finishing. The context is held through a SoftReference, so
 * this callback does not keep it strongly alive. The dialog reports its own dismissal back through
 * onDismiss(), which hands on to DialogCallback's dismiss handling.
 */
package com.valriro.business.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.valriro.business.R;
import com.valriro.business.dialog.LoadingDialog;
import com.valriro.library.dialog.FullWidthDialog;
import com.valriro.library.model.BaseModel;

import java.lang.ref.SoftReference;

/**
 * 带有Context的请求Dialog回调的基类, 会在{@link #getContext()}不为{@code null}的时候弹出{@link LoadingDialog}
 *
 */
public abstract class ContextDialogCallback<T extends BaseModel> extends DialogCallback<T> implements FullWidthDialog.DismissListener {

    private SoftReference<Context> contextRef;

    public ContextDialogCallback(Context context){
        contextRef = new SoftReference<>(context);
    }

    /**
     * 根据{@link #getContext()} 方法的返回值是否为 {@code null}, 决定是否创建Dialog.
     */
    @Override
    protected Dialog createDialog(){
        // Returning null makes DialogCallback skip the show step entirely.
        Context context = getContext();
        if(context == null) {
            return null;
        } else {
            LoadingDialog dialog = new LoadingDialog(context);
            // Subclasses change this text by overriding getLoadingMessageId().
            dialog.setMessage(context.getString(getLoadingMessageId()));
            dialog.setDismissListener(this);
            return dialog;
        }
    }

    /**
     * Dialog 的提示信息, 子类可以自定义提示信息
     */
    protected int getLoadingMessageId(){
        return R.string.dialog_loading;
    }

    public Context getContext() {
        // Null once the soft reference has been cleared.
        Context ct = contextRef.get();
        if (ct instanceof Activity) {
            Activity ac = (Activity) ct;
            // A finishing Activity counts as absent, so no dialog is attached to it.
            return ac.isFinishing() ? null : ac;
        }
        return ct;
    }

    @Override
    public void onDismiss() {
        // Passes a null DialogInterface on, which DialogCallback never reads; it only checks and
        // disposes the stored subscription.
        onDismiss(null);
    }
}
