package com.valriro.peccancymodule.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valriro.business.popup.DarkPopupHeavy;
import com.valriro.business.popup.PopupWindowHelper;
import com.valriro.peccancymodule.R;

import java.lang.ref.SoftReference;

/**
 * Shows a full-size confirm/cancel popup over an activity, building it once and reusing it.
 */
public class PromptDialogHelper {
    private PopupWindowHelper dialog;

    public PopupWindowHelper getDialog() {
        return dialog;
    }

    /**
     * title, content and callback are captured by the anonymous popup, so they must stay
     * effectively final.
     */
    public void showPrompt(String title, final String content, Activity context, final PromptCallback callback ) {
        SoftReference<Activity> mActiviry = new SoftReference<>(context);
        // The popup is built only on the first call; initView sets the title, content and button
        // handlers at that point.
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
                    mTvTitle.setText(title);
                    // Both buttons run the callback first and then dismiss; with a null callback
                    // they only dismiss.
                    mTvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onCancel();
                            }
                            dialog.dismiss();
                        }
                    });
                    mTvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                            dialog.dismiss();
                        }
                    });
                    mTvContent.setText(content);
                }
            }.build(mActiviry.get()).setSize(-1, -1).setAnimationStyle(R.style.popwindow_anim_scale).build();
        }
        // Anchored to the activity's decor view, so the activity must still be reachable through
        // the soft reference.
        dialog.showAtLocation(mActiviry.get().getWindow().getDecorView(), 0, -1, -1);


    }



    public interface PromptCallback {
        void onCancel();

        void onConfirm();
    }
}
