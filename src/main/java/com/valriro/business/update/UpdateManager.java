/*
 * Drives the update flow for one screen. It fetches the latest Version from the server, shows
 * UpdateDialog when that version is newer than the installed one, and acts on the user's choice. A
 * forced update downloads in the foreground through ApkDownloader with a progress dialog, installs
 * on completion and reopens the update dialog on failure. An optional update is handed to
 * UpdateDownloadService. Either path may first ask for confirmation when Wi-Fi is off.
 * currentDialog tracks the dialog on screen for dismiss and isShowing, and version holds the one
 * last shown, for the download callbacks.
 */
package com.valriro.business.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.valriro.business.R;
import com.valriro.business.dialog.MessageDialog;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ModelCallback;
import com.valriro.library.dialog.FullWidthDialog;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.AppSettingsUtils;
import com.valriro.library.utils.NetworkUtils;
import com.valriro.library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class UpdateManager implements UpdateView {

    private Context context;

    private boolean showToast;

    private boolean checkNetwork;

    /**
     * The pending version request, kept so a new checkUpdate can cancel it.
     */
    private Disposable disposable;

    private DownloadProgressDialog progressDialog;
    private Version version;

    /**
     * Remembered so it is attached to dialogs shown later as well as the current one.
     */
    private FullWidthDialog.DismissListener pendingCallback;
    private FullWidthDialog currentDialog;

    UpdateManager(UpdateBuilder builder) {
        this.context = builder.getContext();
        this.checkNetwork = builder.isCheckNetwork();
        this.showToast = builder.isShowToast();
        this.progressDialog = new DownloadProgressDialog(context);
    }

    private void cancelRequest() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Reached from the dialog's install button, which is wired only after the MD5 check matched,
     * or when a forced download completes.
     */
    private void installApk(Version version) {
        File file = UpdateBuilder.getApkFile(context, version);
        Intent install = UpdateBuilder.buildInstallIntent(context, file);
        context.startActivity(install);
    }

    /**
     * force picks the path: true downloads in this process with a progress dialog, false hands off
     * to the background service. Cancelling the Wi-Fi prompt brings back the update dialog for a
     * forced update, which has no close button, but just closes the prompt for an optional one.
     */
    private void downloadWithCheck(final Version version, boolean force) {
        if (force) {
            if (checkNetwork && !NetworkUtils.isWifiConnected(context)) {
                MessageDialog.Builder dialogBuilder = new MessageDialog.Builder(context);
                dialogBuilder.setTitle(R.string.prompt);
                dialogBuilder.setMessage(R.string.network_hint_content);
                dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showUpdateDialog(version);
                    }
                });
                dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApkDownloader downloader = new ApkDownloader(context, version);
                        downloader.setListener(downloadListener);
                        downloader.start();
                    }
                });
                // Stored as currentDialog, so dismiss and isShowing also cover the Wi-Fi prompt.
                currentDialog = dialogBuilder.create();
                currentDialog.setCancelable(false);
                currentDialog.setCanceledOnTouchOutside(false);
                currentDialog.show();
            } else {
                ApkDownloader downloader = new ApkDownloader(context, version);
                downloader.setListener(downloadListener);
                downloader.start();
            }
        } else {
            if (checkNetwork && !NetworkUtils.isWifiConnected(context)) {
                MessageDialog.Builder dialogBuilder = new MessageDialog.Builder(context);
                dialogBuilder.setTitle(R.string.prompt);
                dialogBuilder.setMessage(R.string.network_hint_content);
                dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UpdateDownloadService.start(context, version);
                    }
                });
                currentDialog = dialogBuilder.create();
                currentDialog.setCancelable(false);
                currentDialog.setCanceledOnTouchOutside(false);
                currentDialog.show();
            } else {
                UpdateDownloadService.start(context, version);
            }
        }
    }

    @Override
    public void checkUpdate() {
        // Only one version request is kept alive; an earlier one still in flight is disposed
        // before a new one is sent.
        cancelRequest();

        ApiRequests.checkVersion(new ModelCallback<BaseModel<Version>>() {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);

                // Failure is reported to the user only when showToast is set.
                if (showToast) {
                    ToastUtils.showShortToastById(context, R.string.check_update_error_hint);
                }
            }

            @Override
            public void onSuccess(BaseModel<Version> model) {
                // showUpdateDialog treats null data as no update available.
                showUpdateDialog(model.data);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                UpdateManager.this.disposable = disposable;
            }
        });

    }

    @Override
    public boolean needsUpdate(Version version) {
        if (null == version) {
            return false;
        }

        // Compares version codes only; e.g. installed 41 and server 42 means an update is needed,
        // while equal codes do not.
        return AppSettingsUtils.getVersionCode(context) < version.version_code;
    }

    @Override
    public void setDownloadListener(FullWidthDialog.DismissListener listener) {
        // Also attached to the dialog already on screen, if any.
        this.pendingCallback = listener;
        if (null != currentDialog) {
            currentDialog.setDismissListener(listener);
        }
    }

    @Override
    public void showUpdateDialog(Version version) {
        if (null == version) {
            if (showToast) {
                ToastUtils.showShortToastById(context, R.string.check_update_hint);
            }

            return;
        }

        // Stored before the checks below, so the download callbacks and dialog clicks act on this
        // version.
        this.version = version;

        // The same test as needsUpdate; an older or equal server version shows the same hint as
        // having no data.
        if (AppSettingsUtils.getVersionCode(context) >= version.version_code) {
            if (showToast) {
                ToastUtils.showShortToastById(context, R.string.check_update_hint);
            }

            return;
        }

        // A dialog isn't shown on a finishing activity.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        UpdateDialog dialog = new UpdateDialog(context);
        dialog.setVersion(this.version);
        dialog.setOnUpdateListener(new UpdateDialog.UpdateDialogListener() {
            @Override
            public void onUpdate() {
                // Reads the field when clicked rather than a captured value, so a later
                // showUpdateDialog call changes which version this dialog acts on.
                UpdateManager.this.downloadWithCheck(UpdateManager.this.version, UpdateManager.this.version.isForce());
            }

            @Override
            public void onInstall() {
                UpdateManager.this.installApk(UpdateManager.this.version);
            }
        });
        currentDialog = dialog;
        currentDialog.setDismissListener(pendingCallback);
        currentDialog.show();
    }

    @Override
    public void dismiss() {
        if (null != currentDialog && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        if (null != progressDialog) {
            // Only the foreground progress dialog is closed; a download in the background service
            // keeps running.
            progressDialog.dismissDialog();
        }
    }

    @Override
    public boolean isShowing() {
        // A running download service counts as showing, so callers see the update still in
        // progress after every dialog is gone.
        return (null != currentDialog && currentDialog.isShowing()) || (null != progressDialog && progressDialog.isDialogShowing()) || UpdateDownloadService.isRunning();
    }

    /**
     * Passes ApkDownloader callbacks to the progress dialog and then ends the forced flow: install
     * on completion, or bring back the update dialog on failure so the user can try again.
     */
    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onStart() {
            progressDialog.onStart();
        }

        @Override
        public void onProgress(int progress) {
            progressDialog.onProgress(progress);
        }

        @Override
        public void onComplete() {
            progressDialog.onComplete();

            installApk(version);
        }

        @Override
        public void onError() {
            progressDialog.onError();

            showUpdateDialog(version);
        }
    };
}
