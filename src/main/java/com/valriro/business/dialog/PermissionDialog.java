/*
 * Builds a MessageDialog that explains a refused permission. Cancel can finish the activity, and
 * the positive button opens the app's system details page, where the user grants permissions by
 * hand. Each instance keeps its last dialog, so a call made while that dialog shows does nothing.
 */
package com.valriro.business.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.StringRes;

import com.valriro.business.R;

/**
 * Tells the user that a permission was refused and offers the app's settings page to grant it.
 */
public class PermissionDialog {
    private MessageDialog dialog;

    /**
     * Shows the notice for permissionName with the text of messageRes; with finishOnCancel a
     * refusal closes the activity, which cannot work without the permission.
     */
    public void show(final Activity activity, String permissionName, @StringRes int messageRes,
                     final boolean finishOnCancel) {
        // A second refusal callback while the notice is up would stack a duplicate dialog, so that
        // call is dropped.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new MessageDialog.Builder(activity)
                .setTitle(permissionName)
                .setMessage(messageRes)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (finishOnCancel) {
                            activity.finish();
                        }
                    }
                })
                .setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The package URI limits the settings screen to this app instead of the
                        // general application list.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
