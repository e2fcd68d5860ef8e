/*
 * Shows a two-button prompt popup over an Activity and reports which button was pressed through
 * PromptCallback. Each helper builds the popup once and then reuses it. showPrompt stores the
 * title, content and callback in fields, and the click handlers read the callback field at click
 * time. Later calls update the text views that initView captured. Each button calls its callback
 * method first and then dismisses the popup.
 */
package com.valriro.peccancymodule.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valriro.business.popup.DarkPopupHeavy;
import com.valriro.business.popup.PopupWindowHelper;
import com.valriro.peccancymodule.R;

import java.lang.ref.SoftReference;

public class PromptDialogHelper {
    /**
     * Built by the first showPrompt call and reused afterwards; getDialog returns null before that
     * first call.
     */
    private PopupWindowHelper dialog;
    private String promptTitle;
    private String promptContent;
    private PromptCallback promptCallback;
    /**
     * Captured in initView so that later showPrompt calls can change the text of the reused popup;
     * both stay null until initView has run.
     */
    private TextView promptTitleView;
    private TextView promptContentView;

    public PopupWindowHelper getDialog() {
        return dialog;
    }

    /**
     * title, content and callback are stored on the helper, so a reused popup shows the
     * latest values.
     */
    public void showPrompt(String title, final String content, Activity context, final PromptCallback callback ) {
        SoftReference<Activity> mActiviry = new SoftReference<>(context);
        promptTitle = title;
        promptContent = content;
        promptCallback = callback;
        // The popup is built only on the first call; initView sets the button handlers at that
        // point, and the title and content are applied again on every call.
        if (dialog == null) {
            dialog = new DarkPopupHeavy() {
                @Override
                protected int getLayoutId() {
                    return R.layout.pop_prompt;
                }

                @Override
                protected void initView(View contentView) {
                    TextView mTvTitle = contentView.findViewById(R.id.tv_title);
                    TextView mTvCancel = contentView.findViewById(R.id.tv_cancle);
                    TextView mTvConfirm = contentView.findViewById(R.id.tv_confirm);
                    TextView mTvContent = contentView.findViewById(R.id.tv_content);
                    promptTitleView = mTvTitle;
                    promptContentView = mTvContent;
                    mTvTitle.setText(promptTitle);
                    mTvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the promptCallback field when the click happens, so the
                            // callback from the most recent showPrompt call is used, not the one
                            // present when the popup was built.
                            if (promptCallback != null) {
                                promptCallback.onCancel();
                            }
                            // dialog is the helper's field, assigned once build returns; a click
                            // needs the popup to be showing, so the field is set by then.
                            dialog.dismiss();
                        }
                    });
                    mTvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (promptCallback != null) {
                                promptCallback.onConfirm();
                            }
                            dialog.dismiss();
                        }
                    });
                    mTvContent.setText(promptContent);
                }
            }.build(mActiviry.get()).setSize(-1, -1).setAnimationStyle(R.style.popwindow_anim_scale).build();
        }
        // Skipped until initView has captured the views; initView itself applies the same text
        // from promptTitle and promptContent.
        if (promptTitleView != null && promptContentView != null) {
            promptTitleView.setText(title);
            promptContentView.setText(content);
        }
        // Anchored to the decor view of the Activity's window.
        dialog.showAtLocation(mActiviry.get().getWindow().getDecorView(), 0, -1, -1);


    }



    /**
     * Each method runs inside the matching button's click handler, before the popup is dismissed.
     */
    public interface PromptCallback {
        void onCancel();

        void onConfirm();
    }
}
