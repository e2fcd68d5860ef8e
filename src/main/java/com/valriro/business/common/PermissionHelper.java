/*
 * Checks or requests one runtime permission and reports the outcome through PermissionListener.
 * Both methods act only when the context is a FragmentActivity; for any other context neither
 * listener method is called. requestPermission prompts through RxPermissions only when the
 * permission is not yet granted. After a denial it shows a PermissionDialog built from the
 * caller's message, title and isExternal flag.
 */
package com.valriro.business.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valriro.business.dialog.PermissionDialog;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * 向用户申请授权
 */
public class PermissionHelper {

    public PermissionHelper() {
    }

    public interface PermissionListener {

        void onGranted();

        void onDenied();
    }

    /**
     * Shows nothing unless the context is an Activity.
     */
    private void showSettingsDialog(final Context context, final String message,
                                    int title, boolean isExternal) {
        if (context != null && context instanceof Activity) {
            new PermissionDialog().show((Activity) context, message, title, isExternal);
        }
    }

    /**
     * Reports the current grant state synchronously without prompting; onDenied here means not
     * granted yet, not that the user refused.
     */
    public void checkPermission(Context context, final String permission, final PermissionListener listener) {
        final SoftReference<Context> reference = new SoftReference<>(context);
        Context softContext = reference.get();
        if (softContext != null && softContext instanceof FragmentActivity) {
            final FragmentActivity fragment = (FragmentActivity) softContext;
            RxPermissions rxPermissions = new RxPermissions(fragment);
            if (androidx.core.content.ContextCompat.checkSelfPermission(softContext, permission) != PackageManager.PERMISSION_GRANTED) {
                if (listener != null) {
                    listener.onDenied();
                }
            } else {
                if (listener != null) {
                    listener.onGranted();
                }
            }
        }
    }

    public void requestPermission(Context context, final String permission, final String message,
                                  final int title, final boolean isExternal, final PermissionListener listener) {
        final SoftReference<Context> reference = new SoftReference<>(context);
        Context softContext = reference.get();
        if (softContext != null && softContext instanceof FragmentActivity) {
            final FragmentActivity fragment = (FragmentActivity) softContext;
            RxPermissions rxPermissions = new RxPermissions(fragment);
            if (androidx.core.content.ContextCompat.checkSelfPermission(softContext, permission) != PackageManager.PERMISSION_GRANTED) {
                // requestEach emits one Permission result per requested name, and the consumer
                // runs when the user has answered the system prompt.
                rxPermissions.requestEach(permission)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission mPermission) throws IOException {
                                // Acts only on the result for the permission that was requested.
                                if (mPermission.name.equals(permission)) {
                                    if (mPermission.granted) {
                                        // 用户已经同意该权限
                                        if (listener != null) {
                                            listener.onGranted();
                                        }
                                    } else {
                                        // 用户拒绝了该权限
                                        if (listener != null) {
                                            // onDenied runs before the settings dialog is shown,
                                            // so the listener sees the denial first.
                                            listener.onDenied();
                                        }
                                        showSettingsDialog(softContext, message, title, isExternal);
                                    }
                                }
                            }
                        });
            } else {
                // Already granted: onGranted fires immediately, and no prompt or dialog appears.
                if (listener != null) {
                    listener.onGranted();
                }
            }
        }
    }

}
