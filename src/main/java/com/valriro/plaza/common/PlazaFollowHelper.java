/*
 * Requests a user's follow relation and shows it on an optional follow button, then broadcasts it
 * as a FollowChangedEvent. applyFollowState maps a relation value and a display style to the
 * button's visibility, drawables, background and color. It returns the label text, which
 * requestFollow then sets on the button.
 */
package com.valriro.plaza.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valriro.business.model.PlazaFollow;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.model.FollowChangedEvent;

import org.greenrobot.eventbus.EventBus;

public class PlazaFollowHelper {


    public void requestFollow(String userId, final Context context, final TextView followView, final int followStyle, final int position) {
        PlazaApi.getFollowStatus(userId, new ContextDialogCallback<BaseModel<PlazaFollow>>(context) {
            @Override
            public void onSuccess(BaseModel<PlazaFollow> response) {
                // A missing response or missing data ends the callback silently, with no view
                // change and no event.
                if (response == null || response.getData() == null) {
                    return;
                }
                int follow_connection = response.getData().getFans_connection();
                if (followView != null) {
                    String followText = applyFollowState(context, follow_connection, followStyle, followView);
                    followView.setText(followText);
                }

                // The event is posted whether or not a view was given. It carries the relation,
                // the caller's list position and the user id.
                EventBus.getDefault().post(new FollowChangedEvent(follow_connection, position, userId));
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The superclass failure handling runs first, then the server message is shown as
                // a short toast.
                super.onFailure(errorCode, errorMessage);
                ToastUtils.showShortToast(getContext(), errorMessage);
            }
        });
    }

    public String applyFollowState(Context context, int state, int followStyle, TextView followTextView) {
        // The text stays empty for style 0 and for any state other than 0, 1 or 2, so the caller
        // then sets an empty label.
        String followText = "";
        switch (followStyle) {
            // Style 0 hides the follow button
            case 0:
                followTextView.setVisibility(View.GONE);
                break;
            default:
                followTextView.setVisibility(View.VISIBLE);
                // State 0 gets the not-followed label in the accent color, and states 1 and 2
                // share the followed label in black. Any other value leaves the view's drawables,
                // background and color as they were.
                switch (state) {
                    case 0:
                        followText = followTextView.getContext().getString(R.string.plaza_no_follow);
                        DrawableTextUtils.setDrawableByState(context, followTextView, R.drawable.plaza_add, R.drawable.plaza_gou, true);
                        followTextView.setBackground(context.getResources().getDrawable(R.drawable.roud_back));
                        followTextView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        break;
                    case 1:
                    case 2:
                        followText = followTextView.getContext().getString(R.string.plaza_follow);
                        DrawableTextUtils.setDrawableByState(context, followTextView, R.drawable.plaza_add, R.drawable.plaza_gou, false);
                        followTextView.setBackground(context.getResources().getDrawable(R.drawable.roud_back_line_gray));
                        followTextView.setTextColor(context.getResources().getColor(R.color.textColorBlack));
                        break;
                }
                break;
        }

        return followText;
    }
}
