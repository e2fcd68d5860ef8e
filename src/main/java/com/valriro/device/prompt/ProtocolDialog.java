/*
 * A Dialog over dialog_device_protocol whose web view shows the page given to setUrl. The agree
 * button dismisses the dialog and then forwards its click to the listener from setOnClickListener.
 */
package com.valriro.device.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.valriro.device.R;

/**
 * Shows an agreement page (the data transfer agreement) with an agree button; agreeing closes the
 * dialog and tells the listener.
 */
public class ProtocolDialog extends Dialog {

    private final WebView webView;
    private View.OnClickListener agreeListener;

    public ProtocolDialog(Activity activity) {
        super(activity);
        // The content view must be set before the findViewById calls, or they return null.
        setContentView(R.layout.dialog_device_protocol);
        webView = findViewById(R.id.web_view);
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (agreeListener != null) {
                    // The listener receives the agree button as its view.
                    agreeListener.onClick(v);
                }
            }
        });
    }

    /** Loads the agreement page; a null url leaves the page empty. */
    public void setUrl(String url) {
        // The web view exists from construction, so a URL can be loaded before or after the dialog
        // is shown.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** Sets what the agree button does besides closing the dialog. */
    public void setOnClickListener(View.OnClickListener listener) {
        this.agreeListener = listener;
    }
}
