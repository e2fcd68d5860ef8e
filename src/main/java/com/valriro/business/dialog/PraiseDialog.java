/*
 * Full-width dialog with one message and an OK button. The count must be set before the first
 * show, because onCreate formats it into the praise_count string only once.
 */
package com.valriro.business.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valriro.business.R;
import com.valriro.library.dialog.FullWidthDialog;

/**
 * Tells the user how many likes their posts received.
 */
public class PraiseDialog extends FullWidthDialog {
    private String praiseCount;

    public PraiseDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /** The count as shown on the Me tab. */
    public void setPraiseCount(String praiseCount) {
        // Only stored; a call after the dialog is created does not change the text already on
        // screen.
        this.praiseCount = praiseCount;
    }

    /** Shows the count; the button closes the dialog. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_praise);
        TextView message = findViewById(R.id.tv_praise_message);
        message.setText(getContext().getString(R.string.praise_count, praiseCount));
        findViewById(R.id.btn_praise_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
