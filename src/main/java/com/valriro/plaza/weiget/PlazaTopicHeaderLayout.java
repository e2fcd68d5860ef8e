/*
 * Binds one topic's header row (avatar, user name, time, read count, and either a follow button or
 * a delete button) and handles its clicks. setData stores the item, its list position and its user
 * id, and those fields drive every later click. Tapping follow can ask for confirmation, then
 * calls PlazaApi.getFollowStatus; the returned state is written back into the item, relabels the
 * button, and is posted as a FollowChangedEvent. Tapping delete confirms, calls
 * PlazaApi.cancelLike, and posts a DeleteTopicEvent so the owning list can drop the row.
 */
package com.valriro.plaza.weiget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.cache.DialogUtils;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.model.PlazaFollow;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.common.DrawableTextUtils;
import com.valriro.plaza.common.PlazaImageLoader;
import com.valriro.plaza.model.DeleteTopicEvent;
import com.valriro.plaza.model.FollowChangedEvent;
import com.valriro.plaza.ui.activity.PlazaHePlazaActivity;

import org.greenrobot.eventbus.EventBus;

public class PlazaTopicHeaderLayout extends FrameLayout implements View.OnClickListener {


    public PlazaTopicHeaderLayout(Context context) {
        this(context, null);
    }

    private ImageView ivHead;
    private TextView tvHeadName, tvTime, tvFollow, tvDelete, tvReadCount;

    public PlazaTopicHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaTopicHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_plaza_topic_header, this);

        ivHead = findViewById(R.id.iv_head);
        tvHeadName = findViewById(R.id.tv_head_name);
        tvTime = findViewById(R.id.tv_time);
        tvFollow = findViewById(R.id.tv_follow);
        tvDelete = findViewById(R.id.tv_delete);
        tvReadCount = findViewById(R.id.tv_read_count);
    }

    /**
     * The item last passed to setData. It stays null until then, and the follow and delete
     * handlers read it and write to it.
     */
    private PlazaConcentration.ListConcentration plazaConcentration;

    /**
     * List position of the bound item, passed back unchanged in FollowChangedEvent and
     * DeleteTopicEvent so a listener can find the row.
     */
    private int position;

    /**
     * A view can be rebound to a different item, so every call resets visibility and listeners
     * rather than relying on the previous state.
     */
    public void setData(PlazaConcentration.ListConcentration plazaConcentration, int position, int mFollowConnection, boolean isJump, int isRecommd) {
        this.plazaConcentration = plazaConcentration;
        this.position = position;

        PlazaImageLoader.loadImage(getContext(), plazaConcentration.getAvatar(), ivHead, R.drawable.img_user_default_avatar);
        tvHeadName.setText(plazaConcentration.getUsername());
        tvTime.setText(plazaConcentration.getFriendlyDate());

        // isRecommd 1 shows only delete. Otherwise mFollowConnection 2 hides follow. Any other
        // value lets getFollow choose the label and style, and getFollow may still hide the button
        // when getCan_fans() is 0.
        if (isRecommd == 1) {
            tvFollow.setVisibility(GONE);
            tvDelete.setVisibility(VISIBLE);
        } else {

            tvDelete.setVisibility(GONE);

            if (mFollowConnection == 2) {
                tvFollow.setVisibility(GONE);
            } else {
                tvFollow.setVisibility(VISIBLE);
                tvFollow.setText(getFollow(plazaConcentration.getIs_fans(), plazaConcentration.getCan_fans()));
            }
        }
        // Both listeners are set even when their view is GONE; a hidden view simply receives no
        // taps.
        tvDelete.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        // With isJump false the listeners are cleared, so a view reused from a jumpable row stops
        // opening the user page.
        if (isJump) {
            ivHead.setOnClickListener(this);
            tvHeadName.setOnClickListener(this);
        } else {
            ivHead.setOnClickListener(null);
            tvHeadName.setOnClickListener(null);
        }

        // followRequest reads this id, so a follow tap needs setData to have run first.
        this.userId = plazaConcentration.getUser_id();

    }

    private String userId;

    /**
     * The flag is inverted: true hides the read count and false shows it.
     */
    public void setIsHideVisiblityReadCount(boolean visiblity) {
        if (visiblity) {
            tvReadCount.setVisibility(GONE);
        } else {
            tvReadCount.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the button's icon, background and text colour, and returns the text for the caller to
     * apply. Example: canFans 1, isFans 0 gives the accent-coloured plaza_no_follow label; isFans
     * 2 gives the grey outlined plaza_follow label; canFans 0 hides the button and returns "".
     */
    public String getFollow(int isFans, int canFans) {
        if (canFans == 0) {
            tvFollow.setVisibility(GONE);
        } else {
            tvFollow.setVisibility(VISIBLE);
            if (isFans == 0) {
                DrawableTextUtils.setDrawableByState(getContext(), tvFollow, R.drawable.plaza_add, R.drawable.plaza_gou, true);
                tvFollow.setBackground(getResources().getDrawable(R.drawable.roud_back));
                tvFollow.setTextColor(getResources().getColor(R.color.colorAccent));
                return tvFollow.getContext().getString(R.string.plaza_no_follow);
            } else if (isFans == 1 || isFans == 2) {
                DrawableTextUtils.setDrawableByState(getContext(), tvFollow, R.drawable.plaza_add, R.drawable.plaza_gou, false);
                tvFollow.setBackground(getResources().getDrawable(R.drawable.roud_back_line_gray));
                tvFollow.setTextColor(getResources().getColor(R.color.textColorBlack));
                return tvFollow.getContext().getString(R.string.plaza_follow);
            }
        }
        // Also reached when canFans is non-zero but isFans is not 0, 1 or 2. The button stays
        // visible with its earlier style and gets empty text.
        return "";
    }


    /**
     * The given value goes into getFollow's isFans slot. Before setData has run, the null check
     * makes this do nothing.
     */
    public void updateFollow(int mFollowConnection) {
        if (tvFollow != null && plazaConcentration != null) {
            tvFollow.setText(getFollow(mFollowConnection, plazaConcentration.getCan_fans()));
        }
    }

    @Override
    public void onClick(View v) {
        // Head and name taps reach here only when setData enabled them with isJump.
        if (v.getId() == R.id.tv_follow) {
            isFan();
        } else if (v.getId() == R.id.iv_head || v.getId() == R.id.tv_head_name) {
            Intent intent = new Intent(getContext(), PlazaHePlazaActivity.class);
            intent.putExtra("user_id", plazaConcentration.getUser_id());
            getContext().startActivity(intent);
        } else if (v.getId() == R.id.tv_delete) {
            deleteTopic();
        }
    }

    /***
     * 判断是否关注  1:取消 0:关注
     */
    private void isFan() {

        // A non-zero is_fans means the user is already followed, so a confirm dialog comes before
        // the request. A zero value sends the request at once.
        if (plazaConcentration != null) {
            if (plazaConcentration.getIs_fans() != 0) {
                DialogUtils.showTitledConfirm(getContext(), getContext().getString(R.string.plaza_lable_tips), getContext().getString(R.string.plaza_alert_confirm_follow_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        followRequest();
                    }
                });
            } else {
                followRequest();
            }
        }

    }

    /***
     * 网络请求关注和取消关注 1:取消 0:关注
     */
    private void followRequest() {

        // The server's reply decides the new state. Nothing here flips is_fans locally, so a
        // failed request leaves the model and the button unchanged and only shows the message.
        PlazaApi.getFollowStatus(userId, new ContextDialogCallback<BaseModel<PlazaFollow>>(getContext()) {

            @Override
            public void onFailure(int status, String msg) {
                super.onFailure(status, msg);
                ToastUtils.showShortToast(getContext(), msg);
            }


            @Override
            public void onSuccess(BaseModel<PlazaFollow> plazaFollow) {
                if (plazaFollow != null && plazaFollow.getData() != null) {

                    // Stored into the model so that the next tap's isFan check and any later
                    // updateFollow see the new state.
                    int follwStatus = plazaFollow.getData().getFans_connection();
                    plazaConcentration.setIs_fans(follwStatus);
                    tvFollow.setText(getFollow(follwStatus, plazaConcentration.getCan_fans()));
                    //发事件，去改变列表follow状态
                    EventBus.getDefault().post(new FollowChangedEvent(follwStatus,position, plazaConcentration.getUser_id()));
                }
            }
        });
    }


    /***
     * 云广场删除评论
     */
    public void deleteTopic() {

        // Runs only after the user confirms the dialog. The request sends getTopic_square_id()
        // through PlazaApi.cancelLike.
        DialogUtils.showTitledConfirm(getContext(), getContext().getString(R.string.plaza_lable_tips), getContext().getString(R.string.plaza_lable_delete_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                PlazaApi.cancelLike(plazaConcentration.getTopic_square_id(), new ContextDialogCallback<BaseModel>(getContext()) {
                    @Override
                    public void onFailure(int status, String msg) {
                        super.onFailure(status, msg);
                    }

                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        // Only posted on success. The view does not remove itself; the event
                        // carries the id and position for the list to act on.
                        EventBus.getDefault().post(new DeleteTopicEvent(plazaConcentration.getTopic_square_id(),position));
                    }
                });
            }

        });

    }

}
