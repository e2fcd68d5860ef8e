/*
 * Shows a release's version name, size and notes with a confirm button, plus a close button for
 * optional updates, and reports the user's choice through UpdateDialogListener. The version must
 * be set before the dialog is first shown, since onCreate reads it once to fill the views. With no
 * version, the texts stay as laid out and the confirm button has no handler. The button's role is
 * fixed when the dialog is created: install if a matching APK is already on disk, otherwise
 * download.
 */
package com.valriro.business.update;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.R;
import com.valriro.library.dialog.FullWidthDialog;

public class UpdateDialog extends FullWidthDialog {

    private TextView versionText;
    private TextView sizeText;
    private TextView contentText;
    private Button confirmButton;
    private ImageView cancelButton;
    private Version version;
    private ViewGroup cancelLayout;

    public UpdateDialog(Context context) {
        super(context, R.style.FullScreenDialogTheme);
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_update);

        // Back and outside touches can't close it, so a forced update can be left only through the
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
        }

        versionText = findViewById(R.id.update_version);
        sizeText = findViewById(R.id.update_size);
        contentText = findViewById(R.id.update_content);
        confirmButton = findViewById(R.id.update_confirm);
        cancelLayout = findViewById(R.id.cancel_layout);
        cancelButton = findViewById(R.id.update_cancel);

        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDialog.this.dismiss();
            }
        });

        if (null != version) {
            versionText.setText(getContext().getString(R.string.update_version_info, version.version_name));
            sizeText.setText(getContext().getString(R.string.update_version_size, version.packagesize));
            if (!TextUtils.isEmpty(version.content)) {
                // The server text may hold a backslash followed by n as two characters; these
                // become real line breaks.
                contentText.setText(version.content.replace("\\n", "\n"));
            }

            if (version.isForce()) {
                // INVISIBLE rather than GONE keeps the space of the hidden close button, so the
                // layout doesn't shift.
                cancelLayout.setVisibility(View.INVISIBLE);
            } else {
                cancelLayout.setVisibility(View.VISIBLE);
            }

            // A partial or mismatched download is deleted by this check, and the button then falls
            // back to downloading.
            if (UpdateBuilder.isApkReady(getContext(), version)) {
                confirmButton.setText(R.string.now_install);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != listener) {
                            listener.onInstall();
                        }
                    }
                });
            } else {
                confirmButton.setText(R.string.now_update);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissed before the listener is told, so whatever onUpdate shows next
                        // isn't behind this dialog.
                        UpdateDialog.this.dismiss();
                        if (null != listener) {
                            listener.onUpdate();
                        }
                    }
                });
            }
        }
    }

    /**
     * Null until set; both buttons check it, so without it a click does nothing beyond the dismiss
     * in the update branch.
     */
    private UpdateDialogListener listener;

    public void setOnUpdateListener(UpdateDialogListener listener) {
        this.listener = listener;
    }

    public interface UpdateDialogListener {
        void onUpdate();

        void onInstall();
    }
}
