/*
 * Shows a download's progress in a horizontal progress dialog that can't be cancelled, acting as a
 * DownloadListener driven by ApkDownloader on the main thread. onStart creates and shows the
 * dialog and onProgress sets its 0–100 value. Completion, failure or dismissDialog close it and
 * drop the reference, so isDialogShowing reports false afterward.
 */
package com.valriro.business.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.valriro.business.R;

public class DownloadProgressDialog implements DownloadListener {

    private Context context;

    private ProgressDialog progressDialog;

    DownloadProgressDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        // Nothing is shown while the hosting activity is finishing; the later callbacks then do
        // nothing, because the dialog stays null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(context.getString(R.string.downloading));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onProgress(int progress) {
        if (null != progressDialog) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onComplete() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onError() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void dismissDialog() {
        if (isDialogShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public boolean isDialogShowing() {
        return null != progressDialog && progressDialog.isShowing();
    }
}
