/*
 * Ties a dialog's lifetime to an RxJava subscription. onSubscribe stores the Disposable and posts
 * a show message, while onStart and onError post a dismiss message. All of these messages are
 * handled on the main looper, so dialog calls run on the UI thread whichever thread the callbacks
 * arrive on. When the dialog itself is dismissed, the request is disposed if it is still live.
 */
package com.valriro.business.callback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valriro.library.model.BaseModel;

import io.reactivex.disposables.Disposable;

/**
 * 基于Dialog的接口访问回调
 */

public abstract class DialogCallback<T extends BaseModel> extends ModelCallback<T> implements DialogInterface.OnDismissListener{

    private static final int SHOW_DIALOG_WHAT = 1000;
    private static final int DISMISS_DIALOG_WHAT = 1002;
    private Dialog dialog;
    private Disposable disposable;

    protected Dialog createDialog() {
        return null;
    }

    /**
     * Bound to the main looper, so showDialog and dismissDialog run on the main thread in the
     * order their messages were posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DISMISS_DIALOG_WHAT:
                    dismissDialog();
                    break;
                case SHOW_DIALOG_WHAT:
                    showDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field lets the next show build a new dialog through createDialog().
            dialog = null;
        }
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = createDialog();
        }
        // createDialog() 可能返回 null
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onStart() {
        // ModelCallback calls onStart from onFinished, so finishing the stream takes the dialog
        // down.
        handler.sendEmptyMessage(DISMISS_DIALOG_WHAT);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Relies on onSubscribe having stored disposable first; if the request is already
        // disposed, nothing is done.
        if (!disposable.isDisposed()) {
            disposable.dispose();
            // Posts a dismiss so the dialog field is cleared after the request is cancelled.
            onStart();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        handler.sendEmptyMessage(DISMISS_DIALOG_WHAT);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        super.onSubscribe(disposable);
        // Stored before the show message is posted, so a dismissal of the shown dialog can cancel
        // this subscription.
        this.disposable = disposable;
        handler.sendEmptyMessage(SHOW_DIALOG_WHAT);
    }
}
