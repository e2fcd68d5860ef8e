/*
 * Builds a confirm-style dialog from a Builder that collects a title, a message, up to two buttons
 * with listeners, cancel and dismiss listeners, and optional custom content. Unlike the other
 * dialogs, this one inflates its layout in the constructor, so Builder.create can call bindBuilder
 * on fresh views before the dialog is shown. bindBuilder shows the title and each button only when
 * its text is non-empty and picks button backgrounds by how many buttons are visible. It replaces
 * the default content area with custom content when one is given. Each button first dismisses the
 * dialog and then calls its listener.
 */
package com.valriro.business.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.valriro.business.R;
import com.valriro.library.dialog.FullWidthDialog;

public class MessageDialog extends FullWidthDialog {

    private TextView titleView;
    private TextView messageView;
    private TextView negativeView;
    private TextView positiveView;
    private FrameLayout contentLayout;
    private ViewGroup defaultContent;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    /**
     * Private, so this theme path is reached only through Builder.create, which binds the
     * builder's settings right away.
     */
    private MessageDialog(Context context) {
        super(context, R.style.FullScreenDialogTheme);
        initViews();
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public MessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    /**
     * Runs from every constructor, so the view fields are set before any bindBuilder call.
     */
    private void initViews() {
        setContentView(R.layout.dialog_global);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        negativeView = findViewById(R.id.dialog_negative);
        positiveView = findViewById(R.id.dialog_positive);
        contentLayout = findViewById(R.id.content_layout);
        defaultContent = findViewById(R.id.default_content);
    }

    public void bindBuilder(Builder builder) {
        if (builder == null) return;
        // An empty or null title hides the title view entirely instead of leaving a blank gap.
        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(builder.title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // The message is set even when custom content later hides the default area.
        messageView.setText(builder.message);

        if (!TextUtils.isEmpty(builder.negativeText)) {
            negativeView.setVisibility(View.VISIBLE);
            negativeView.setText(builder.negativeText);
            negativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageDialog.this.dismiss();
                    if (negativeListener != null) {
                        // Passes 0 for the negative button and 1 for the positive one, so a
                        // listener shared by both can tell them apart by that argument.
                        negativeListener.onClick(MessageDialog.this, 0);
                    }
                }
            });
        } else {
            negativeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(builder.positiveText)) {
            positiveView.setVisibility(View.VISIBLE);
            positiveView.setText(builder.positiveText);
            positiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.this.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(MessageDialog.this, 1);
                    }
                }
            });
        } else {
            positiveView.setVisibility(View.GONE);
        }
        // Assigned after the click handlers are created; this works because the handlers read
        // these fields when clicked.
        negativeListener = builder.negativeListener;
        positiveListener = builder.positiveListener;
        // Two visible buttons get the negative and positive styles, and a single visible button of
        // either kind gets the single-button style; with none visible, nothing changes.
        if (negativeView.getVisibility() == View.VISIBLE) {
            if (positiveView.getVisibility() == View.VISIBLE) {
                negativeView.setBackgroundResource(R.drawable.selector_dialog_negative_button);
                positiveView.setBackgroundResource(R.drawable.selector_dialog_positive_button);
            } else {
                negativeView.setBackgroundResource(R.drawable.selector_dialog_single_button);
            }
        } else {
            if (positiveView.getVisibility() == View.VISIBLE) {
                positiveView.setBackgroundResource(R.drawable.selector_dialog_single_button);
            }
        }

        View contentView = null;
        // A view given through setCustomView takes precedence over a layout id, and each of the
        // two setters clears the other.
        if (builder.customView != null) {
            contentView = builder.customView;
        } else if (builder.layoutResId != 0) {
            // Inflated with contentLayout as parent but not attached, so the root's layout
            // attributes are resolved; the explicit params in addView below replace them.
            contentView = LayoutInflater.from(builder.context).inflate(builder.layoutResId, contentLayout, false);
        }
        if (contentView != null) {
            // Custom content hides the default content area and is added beneath it in
            // contentLayout at full width and wrapped height.
            defaultContent.setVisibility(View.GONE);
            contentLayout.addView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    public static class Builder {

        private Context context;
        /**
         * Defaults to false, so a built dialog ignores the back key and outside taps unless
         * setCancelable(true) is called.
         */
        private boolean cancelable;
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;

        /**
         * 0 means no custom layout; at most one of layoutResId and customView holds a value at a
         * time.
         */
        private int layoutResId;

        private View customView;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Binds the views first and then applies the cancel flags and listeners. A single flag
         * drives both cancelable and cancel on outside touch, so the two always agree.
         */
        public MessageDialog create() {
            MessageDialog dialog = new MessageDialog(context);
            dialog.bindBuilder(this);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }

        @NonNull
        public Context getContext() {
            return context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Resolves the text at once through the builder's context; the CharSequence overloads
         * store the text as given.
         */
        public Builder setMessage(@StringRes int messageResId) {
            this.message = context.getText(messageResId);
            return this;
        }

        public Builder setMessage(@Nullable CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(@StringRes int negativeResId, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getText(negativeResId);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int positiveResId, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getText(positiveResId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setTitle(@StringRes int titleResId) {
            this.title = context.getText(titleResId);
            return this;
        }

        public Builder setTitle(@Nullable CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setCustomLayout(int layoutResId) {
            this.customView = null;
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setCustomView(View contentView) {
            this.customView = contentView;
            this.layoutResId = 0;
            return this;
        }

        /**
         * Creates and shows the dialog in one step and returns it so the caller can dismiss it
         * later.
         */
        public MessageDialog show() {
            MessageDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
