/*
 * Full-width dialog with a spinner and one text line. The text may be set before the view exists,
 * so it is kept in a field that onCreate applies once the layout is inflated.
 */
package com.valriro.business.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.valriro.business.R;
import com.valriro.library.dialog.FullWidthDialog;

/**
 * Spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends FullWidthDialog {
    private TextView messageView;
    private CharSequence message;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /** Inflates the spinner layout and shows any message set before. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageView = findViewById(R.id.tv_loading_message);
        messageView.setText(message);
    }

    /** Sets the text under the spinner; it may be called before or after show(). */
    public void setMessage(CharSequence message) {
        this.message = message;
        // messageView stays null until the first show runs onCreate; until then storing the text
        // is enough.
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
