/*
 * Shows the progress results sent by DownloadService in a horizontal progress dialog. The dialog
 * is created on the first progress report, updated on every later one, and dismissed and dropped
 * once progress reaches 100, so a later download starts a fresh dialog. Callbacks run on the
 * thread of the Handler given to the constructor, so that Handler should be on the main thread.
 */
package com.valriro.business.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.valriro.business.R;
import com.valriro.business.service.DownloadService;

/**
 * Receives DownloadService's progress and shows it in a progress dialog that closes at 100.
 */
public class DownloadReceiver extends ResultReceiver {

    private final Context context;
    private ProgressDialog dialog;

    public DownloadReceiver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    /** Shows or updates the dialog for each progress report; dismisses it when done. */
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode != DownloadService.PROGRESS_CODE || resultData == null) {
            return;
        }
        int progress = resultData.getInt("progress");
        if (dialog == null) {
            // A finishing activity can't show a dialog, so that report is dropped; a later report
            // tries again.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage(context.getString(R.string.downloading));
            // Not cancelable, so the user can't hide it before the download ends.
            dialog.setCancelable(false);
            dialog.show();
        }
        dialog.setProgress(progress);
        if (progress >= 100) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
