/*
 * Builds the header of another user's profile page: avatar, name, description, a follow button and
 * a row of counters. requestHePlazaData loads the profile for a user id and keeps both the id and
 * the returned data in fields. The follow button's click path reads those fields, so a tap does
 * nothing until a load has succeeded. Follow changes go through getFollow, which restyles the
 * button and returns its text, and each change is posted on the EventBus as a FollowChangedEvent.
 */
package com.valriro.plaza.weiget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valriro.business.cache.DialogUtils;
import com.valriro.business.model.PersonalUserData;
import com.valriro.business.model.PlazaFollow;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.callback.ModelCallback;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.common.DrawableTextUtils;
import com.valriro.plaza.common.PlazaImageLoader;
import com.valriro.plaza.model.FollowChangedEvent;
import com.valriro.plaza.model.TextWrapper;

import org.greenrobot.eventbus.EventBus;

public class PlazaHeadLayout extends FrameLayout implements View.OnClickListener{
    private ImageView ivHead;
    private TextView tvHeadName;
    private TextView tvLazy;
    private TextView tvFollow;
    private PlazaHeOptionLayout plazaHeOptionLayout;
    /**
     * Optional handler for the back arrow, set by setIvBackOnClickLinstener; while it is null,
     * taps on the arrow are ignored.
     */
    private View.OnClickListener onClickLinstener;
    private ImageView ivBack;
    private RelativeLayout rlUserNameContains;
    private PersonalUserData personalUserData;
    private String userId;

    public PlazaHeadLayout(Context context) {
        this(context, null);
    }

    public PlazaHeadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.activity_plaza_head_plaza_layout, this);
        ivBack = findViewById(R.id.iv_back);
        rlUserNameContains = findViewById(R.id.rl_username_contains);
        // The arrow gets a fixed listener that forwards to whatever handler is current, so the
        // handler can be set or replaced after construction.
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != onClickLinstener){
                    onClickLinstener.onClick(view);
                }
            }
        });
        ivHead = findViewById(R.id.iv_head);
        tvHeadName = findViewById(R.id.tv_head_name);
        tvLazy = findViewById(R.id.tv_lazy);
        tvFollow = findViewById(R.id.tv_follow);
        plazaHeOptionLayout = findViewById(R.id.phol_layout);
        tvFollow.setOnClickListener(this);
    }

    /**
     * Runs on each follow button tap and does nothing before personal data has loaded. When
     * fans_connection is non-zero, the user must first confirm in a titled dialog, and only its
     * positive button calls followRequest. When it is 0, the request is sent at once.
     */
    private void isFan(){
        if(personalUserData != null){
            if(personalUserData.getFans_connection() != 0){
                DialogUtils.showTitledConfirm(getContext(), getContext().getString(R.string.plaza_lable_tips), getContext().getString(R.string.plaza_alert_confirm_follow_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        followRequest();
                    }
                });
            }else {
                followRequest();
            }
        }
    }

    /**
     * Calls getFollowStatus for the stored userId. A non-empty reply's fans_connection updates the
     * button, the cached personal data and a FollowChangedEvent carrying the same value and
     * userId. canFans is passed as 1 so the button stays visible. The method is only reached
     * through isFan, so personalUserData is already set when the reply arrives.
     */
    private void followRequest(){
        PlazaApi.getFollowStatus(userId, new ContextDialogCallback<BaseModel<PlazaFollow>>(getContext()) {
            @Override
            public void onSuccess(BaseModel<PlazaFollow> plazaFollowBaseModel) {
                if(plazaFollowBaseModel != null && plazaFollowBaseModel.getData() != null){
                    int fansConnection = plazaFollowBaseModel.getData().getFans_connection();
                    tvFollow.setText(getFollow(fansConnection,1));
                    personalUserData.setFans_connection(plazaFollowBaseModel.getData().getFans_connection());
                    EventBus.getDefault().post(new FollowChangedEvent(fansConnection,0, userId));
                }
            }
        });
    }

    /**
     * Maps a relation status to the button's look and returns the label, which callers pass to
     * setText. A canFans of 0 hides the button and returns an empty string. Otherwise the button
     * is shown, and status 0, 1 and 2 select the not-followed, followed and mutual styles. For
     * example, status 2 sets the mutual drawable for both states and returns plaza_mutual_concern.
     * Any other status leaves the drawable and background untouched and returns an empty string.
     */
    public String getFollow(int status, int canFans) {
        if(canFans == 0){
            tvFollow.setVisibility(View.GONE);
        }else {
            tvFollow.setVisibility(View.VISIBLE);
            if (status == 0) {
                DrawableTextUtils.setDrawableByState(getContext(),tvFollow,R.drawable.plaza_add_white,R.drawable.plaza_gou_white, true);
                tvFollow.setBackground(getResources().getDrawable(R.drawable.roud_back_transparent));
                return tvFollow.getContext().getString(R.string.plaza_no_follow);
            } else if (status == 1) {
                DrawableTextUtils.setDrawableByState(getContext(),tvFollow,R.drawable.plaza_add_white,R.drawable.plaza_gou_white, false);
                tvFollow.setBackground(getResources().getDrawable(R.drawable.roud_back_transparent));
                return tvFollow.getContext().getString(R.string.plaza_follow);
            } else if (status == 2) {
                DrawableTextUtils.setDrawableByState(getContext(),tvFollow,R.drawable.plaza_mutual,R.drawable.plaza_mutual, true);
                tvFollow.setBackground(getResources().getDrawable(R.drawable.roud_back_transparent));
                return tvFollow.getContext().getString(R.string.plaza_mutual_concern);
            }
        }
        return "";
    }

    public TextView getFollowTextView(){
        return tvFollow;
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_follow){
            isFan();
        }
    }

    /**
     * Loads the profile of userId and fills the whole header. The id is stored first so a later
     * follow tap targets the same user. A failure only shows the server message as a toast and
     * leaves the views unchanged.
     */
    public void requestHePlazaData(String userId){
        this.userId = userId;
        PlazaApi.getPersonalData(userId, new ModelCallback<BaseModel<PersonalUserData>>() {
            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                ToastUtils.showShortToast(PlazaHeadLayout.this.getContext(),message);
            }

            @Override
            public void onSuccess(BaseModel<PersonalUserData> personalUserDataBaseModel) {
                if(personalUserDataBaseModel != null && personalUserDataBaseModel.getData() != null){
                    PersonalUserData personalUserData = personalUserDataBaseModel.getData();
                    // Cached for isFan and followRequest, which read fans_connection from it.
                    PlazaHeadLayout.this.personalUserData = personalUserData;
                    PlazaImageLoader.loadImage(PlazaHeadLayout.this.getContext(),personalUserData.getAvatar(),ivHead,R.drawable.img_user_default_avatar);
                    tvHeadName.setText(personalUserData.getUsername());
                    EventBus.getDefault().post(new TextWrapper(personalUserData.getUsername()));
                    if(TextUtils.isEmpty(personalUserData.getDescription())){
                        tvLazy.setText(PlazaHeadLayout.this.getContext().getString(R.string.plaza_lable_lazy));
                    }else {
                        tvLazy.setText(personalUserData.getDescription());
                    }
                    // Passes the server's can_fans value, so the button is hidden when it is 0.
                    tvFollow.setText(getFollow(personalUserData.getFans_connection(), personalUserData.getCan_fans()));
                    plazaHeOptionLayout.setData(personalUserData);
                }
            }
        });
    }

    public void setIvBackOnClickLinstener(View.OnClickListener onClickLinstener){
        this.onClickLinstener = onClickLinstener;
    }
}
