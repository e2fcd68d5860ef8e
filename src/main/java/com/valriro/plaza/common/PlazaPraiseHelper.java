/*
 * Requests the like status for a source, shows it on one of two optional views, and broadcasts it
 * as state events. requestPraise sends the source id and type to the API. On success it updates
 * the count view if one is given, otherwise the icon view, and then passes the result to
 * postLikeEvents, which picks event classes from sourceType and type.
 */
package com.valriro.plaza.common;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.model.Praise;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.model.PlazaStateReply;
import com.valriro.plaza.model.PlazaStateComment;
import com.valriro.plaza.model.PlazaStateMyComment;
import com.valriro.plaza.model.PlazaStatePost;

import org.greenrobot.eventbus.EventBus;

public class PlazaPraiseHelper {

    /**
     * sourceType 1 posts a post event. For sourceType 2, types 1 and 2 post comment then my-comment,
     * 3 posts reply and 4 posts my-comment. Any other value posts nothing.
     */
    private void postLikeEvents(int sourceType, final int position, int likeCount, int isLike, int type, int sourceId, int topicSquareId) {
        // A sourceType other than 1 or 2 posts no event at all, even though requestPraise has
        // already updated the views.
        if (sourceType == 1) {
            EventBus.getDefault().post(new PlazaStatePost(true, position, likeCount, isLike, sourceId, topicSquareId));
        } else if (sourceType == 2) {
            switch (type) {
                case 1:
                    EventBus.getDefault().post(new PlazaStateComment(true, position, likeCount, isLike, sourceId, topicSquareId));
                    EventBus.getDefault().post(new PlazaStateMyComment(true, position, likeCount, isLike, sourceId, topicSquareId));
                    break;
                case 2:
                    EventBus.getDefault().post(new PlazaStateComment(true, position, likeCount, isLike, sourceId, topicSquareId));
                    EventBus.getDefault().post(new PlazaStateMyComment(true, position, likeCount, isLike, sourceId, topicSquareId));
                    break;
                case 3:
                    EventBus.getDefault().post(new PlazaStateReply(true, position, likeCount, isLike, sourceId, topicSquareId));
                    break;
                case 4:
                    EventBus.getDefault().post(new PlazaStateMyComment(true, position, likeCount, isLike, sourceId, topicSquareId));
                    break;
            }
        }
    }

    /**
     * position, type and topicSquareId are not sent to the API; they only pass through to the
     * posted events.
     */
    public void requestPraise(int sourceId, int sourceType, final TextView likeCountView, final ImageView likeStateView, final int position, final Context context, final int type, final int topicSquareId) {
        PlazaApi.getPraiseStatus(sourceId, sourceType, new ContextDialogCallback<BaseModel<Praise>>(context) {
            @Override
            public void onSuccess(BaseModel<Praise> response) {
                // A null response or null data does nothing, with no view change and no event.
                if (response != null && response.getData() != null) {
                    final Praise data = response.getData();
                    if (likeCountView != null) {
                        String praiseNum;
                        // Zero likes shows the plaza_praise text instead of a number, while 15
                        // likes shows "15".
                        if (data.getLike_count() == 0) {
                            praiseNum = context.getResources().getString(R.string.plaza_praise);
                        } else {
                            praiseNum = "" + data.getLike_count();
                        }
                        likeCountView.setText(praiseNum);
                        // PraiseStatus.isLiked treats only is_like 1 as liked. The boolean it
                        // produces picks between the two drawables handed to DrawableTextUtils.
                        if (PraiseStatus.isLiked(data.getIs_like())) {
                            DrawableTextUtils.setDrawableByState(getContext(), likeCountView, R.drawable.plaza_praise_t, R.drawable.plaza_praise, true);
                        } else {
                            DrawableTextUtils.setDrawableByState(getContext(), likeCountView, R.drawable.plaza_praise_t, R.drawable.plaza_praise, false);
                        }
                    } else if (likeStateView != null) {
                        if (PraiseStatus.isLiked(data.getIs_like())) {
                            likeStateView.setBackground(getContext().getResources().getDrawable(R.drawable.icon_plaza_praise_red));
                        } else {
                            likeStateView.setBackground(getContext().getResources().getDrawable(R.drawable.icon_plaza_praise));
                        }
                    }

                    // Events are posted even when both views are null, so callers without views
                    // still receive the result.
                    postLikeEvents(sourceType, position, data.getLike_count(), data.getIs_like(), type, sourceId, topicSquareId);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The superclass failure handling runs first, then the server message is shown as
                // a toast using the captured context.
                super.onFailure(errorCode, errorMessage);
                ToastUtils.showShortToast(context, errorMessage);
            }
        });
    }

}
