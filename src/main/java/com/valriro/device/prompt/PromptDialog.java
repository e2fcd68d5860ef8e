/*
 * Builds a centred dialog from the device_prompt layout showing one string resource, and returns
 * null when the activity is gone or finishing.
 */
package com.valriro.device.prompt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.valriro.business.popup.DialogHelper;
import com.valriro.device.R;

import java.lang.ref.SoftReference;

public class PromptDialog {

    public static AlertDialog show(Activity activity, @StringRes int resId) {

        // The caller still holds the activity strongly during this call, so get() returns that
        // same activity here.
        SoftReference<Activity> reference = new SoftReference<>(activity);
        Activity activity_ = reference.get();

        // Callers must check for a null result before using the dialog.
        if (activity_ == null || activity_.isFinishing()) {
            return null;
        }

        View contentView = LayoutInflater.from(activity_).inflate(R.layout.device_prompt, null);
        TextView tvPrompt = contentView.findViewById(R.id.tv_prompt);

        // resId must name a string resource, as the StringRes annotation on the parameter marks.
        tvPrompt.setText(resId);
        AlertDialog dialog = DialogHelper.createCenterDialog(activity_, contentView);
        return dialog;
    }
}
