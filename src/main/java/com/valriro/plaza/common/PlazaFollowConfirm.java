/*
 * Sends a follow request for targetUid through PlazaFollowHelper. It asks for confirmation first
 * when followType is 1, or, for other follow types, when needAuthentication is 2. In every other
 * case it sends the request at once.
 */
package com.valriro.plaza.common;

import android.app.Activity;
import android.content.DialogInterface;

import com.valriro.business.cache.DialogUtils;
import com.valriro.plaza.R;

public class PlazaFollowConfirm {

    public void confirmAndFollow(final Activity activity, final int position, final int targetUid, int needAuthentication, int followType) {
        final PlazaFollowHelper followHelper = new PlazaFollowHelper();
        if (followType == 1) {
            DialogUtils.showConfirmDialogRes(activity,R.string.prompt, R.string.plaza_alert_confirm_not_follow,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // A null view and style 0 mean no button is updated here; the result
                            // reaches other code only through the posted FollowChangedEvent.
                            followHelper.requestFollow("" + targetUid, activity, null, 0, position);
                        }
                    }
            );
        } else {
            // For example, followType 0 with needAuthentication 2 prompts first, while
            // needAuthentication 1 sends the request immediately.
            if (needAuthentication == 2) {
                DialogUtils.showConfirmDialogRes(activity, R.string.prompt, R.string.plaza_alert_confirm_not_follow,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                followHelper.requestFollow("" + targetUid, activity, null, 0, position);
                            }
                        }
                );
            } else {
                followHelper.requestFollow("" + targetUid, activity, null, 0, position);
            }
        }
    }
}
