/*
 * Shows a grid of recommended users that can be ticked and then followed together with one button.
 * listRecomments is the single source for the grid: requestRecommentUserList and setData replace
 * its contents, the adapter draws it, and tapping a cell flips one entry's selected flag and
 * updates the button. The refresh area spins an icon while a request runs, and PageLayout switches
 * the grid between loading, content, empty and network-error states. The one-key button joins the
 * selected user ids into a bracketed list and sends them in one request.
 */
package com.valriro.plaza.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarivel.widget.GridLayout;
import com.valriro.business.adapter.CommonAdapter;
import com.valriro.business.adapter.CommonViewHolder;
import com.valriro.business.common.RotateAnimator;
import com.valriro.business.model.PlazaRecommendUser;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.common.PlazaImageLoader;
import com.valriro.plaza.model.EmptyPlazaTag;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PlazaOnekeyFollowLayout extends FrameLayout implements View.OnClickListener{
    private ImageView ivFrash;
    private GridLayout gridLayoutUser;
    private RelativeLayout rlFrash;
    private Button btOneKeyFollow;
    private PageLayout mpageLayout;
    /**
     * The adapter is built with this list, and every load changes it in place with clear and
     * addAll followed by notifyDataSetChanged.
     */
    private List<PlazaRecommendUser.ListBean> listRecomments = new ArrayList<>();
    private CommonAdapter<PlazaRecommendUser.ListBean> commonAdapter;
    private RotateAnimator objectAnimatorCommon;
    private Context context;
    private TextView tvFrash;
    private FrameLayout flContains;
    private FrameLayout flContainer;

    public PlazaOnekeyFollowLayout(Context context) {
        this(context, null);
    }

    public PlazaOnekeyFollowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlazaOnekeyFollowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.plaza_onekey_follow_layout, this);
        ivFrash =  findViewById(R.id.iv_frash);
        gridLayoutUser = findViewById(R.id.gl_user);
        rlFrash = findViewById(R.id.rl_frash);
        btOneKeyFollow = findViewById(R.id.bt_onekey_follow);
        flContains = findViewById(R.id.fl_contains);
        rlFrash.setOnClickListener(this);
        btOneKeyFollow.setOnClickListener(this);
        // Must run after gridLayoutUser is found, since the PageLayout binds to it.
        mpageLayout = getPageLayout();
        initAdapter();
        if(null == objectAnimatorCommon){
            // The animator rotates ivFrash and must exist before requestRecommentUserList runs,
            // because that method starts it without a null check.
            objectAnimatorCommon = new RotateAnimator(ivFrash);
        }
    }

    private void initAdapter() {
        // Binds one recommended user. A selected entry shows the ticked image and enables the
        // button, but an unselected one does not disable it, so binding alone never turns the
        // button off.
        commonAdapter = new CommonAdapter<PlazaRecommendUser.ListBean>(context, listRecomments, R.layout.item_gluser_item) {
            @Override
            public void convert(CommonViewHolder holder, PlazaRecommendUser.ListBean plazaRecommendUser, int position) {
                ImageView ivSelected = holder.findView(R.id.iv_selected);
                ImageView ivHead = holder.findView(R.id.civ_head);
                TextView tvUsername = holder.findView(R.id.tv_username);
                TextView tvDescribe = holder.findView(R.id.tv_describe);
                RelativeLayout rlContainer = holder.findView(R.id.rl_container);
                PlazaImageLoader.loadImage(PlazaOnekeyFollowLayout.this.context,plazaRecommendUser.getAvatar(),ivHead,R.drawable.img_user_default_avatar);
                tvUsername.setText(plazaRecommendUser.getUsername());
                tvDescribe.setText(plazaRecommendUser.getDescription());
                if(plazaRecommendUser.isSelected()){
                    ivSelected.setImageDrawable(getResources().getDrawable(R.drawable.plaza_selected_true));
                    setEnableButton(true,R.drawable.shape_register_button);
                }else {
                    ivSelected.setImageDrawable(getResources().getDrawable(R.drawable.plaza_selected_false));
                }
                // The click handler is rebound on each bind with the current position.
                bindSelectClick(rlContainer,position);
            }

            private void bindSelectClick(RelativeLayout rlContainer,final int position) {
                rlContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles the entry at the bound position, redraws the grid, then scans
                        // for a selected entry. The first selected entry enables the button and
                        // ends the scan, and each unselected entry before it disables the button.
                        // The result is that the button ends up enabled exactly when at least one
                        // entry is selected. For example, with flags [false, true] the button is
                        // disabled at index 0 and enabled at index 1.
                        PlazaRecommendUser.ListBean listBean = listRecomments.get(position);
                        listBean.setSelected(!listBean.isSelected());
                        commonAdapter.notifyDataSetChanged();
                        for(int i =0; i< listRecomments.size(); i++){
                            if(listRecomments.get(i).isSelected()){
                                setEnableButton(true,R.drawable.shape_register_button);
                                return;
                            }
                            setEnableButton(false,R.drawable.shape_register_button_enable);
                        }

                    }
                });
            }
        };
        gridLayoutUser.setAdapter(commonAdapter);
    }

    /**
     * Wraps the grid in a PageLayout whose network and error retry buttons both call
     * requestRecommentUserList again.
     */
    public PageLayout getPageLayout(){
        return new PageLayout.Builder(context)
                .bind(gridLayoutUser)
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.plaza_not_data)
                .setNetworkRefreshListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestRecommentUserList();
                    }
                })
                .setErrorText(R.string.hint_loading_failure)
                .setErrorRefreshText(R.string.refresh)
                .setErrorRefreshListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestRecommentUserList();
                    }
                })
                .build();
    }

    /**
     * Appends each selected user_id and a comma after an opening bracket, then swaps the trailing
     * comma for a closing bracket. With ids 12 and 34 selected, the text grows to "[12,34," and is
     * sent as "[12,34]". The length check skips the request when nothing was appended, since "["
     * alone has length 1. Success posts an EmptyPlazaTag event, and failure shows the server
     * message.
     */
    private void onkeyfollow(){
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for(int i = 0; i<listRecomments.size(); i++){
            PlazaRecommendUser.ListBean listBean = listRecomments.get(i);
            if(listBean.isSelected()){
                builder.append(listBean.getUser_id() + ",");
            }
        }
        if(builder.toString().length() > 2){
            String s= builder.toString().substring(0,builder.toString().length() - 1) + "]";
            PlazaApi.removeFavorite(s, new ContextDialogCallback<BaseModel>(context) {
                @Override
                public void onFailure(int errorCode, String message) {
                    super.onFailure(errorCode, message);
                    ToastUtils.showShortToast(PlazaOnekeyFollowLayout.this.context,message);
                }

                @Override
                public void onSuccess(BaseModel baseModel) {
                    EventBus.getDefault().post(new EmptyPlazaTag());
                }
            });
        }
    }

    /**
     * Keeps the enabled flag and background in step. Callers pair true with shape_register_button
     * and false with shape_register_button_enable.
     */
    private void setEnableButton(boolean enable, int resID){
        btOneKeyFollow.setEnabled(enable);
        btOneKeyFollow.setBackgroundResource(resID);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.rl_frash){
            requestRecommentUserList();
        }else if(view.getId() == R.id.bt_onekey_follow){
            onkeyfollow();
        }
    }

    /**
     * 释放动画
     */
    public void releaseObjectAnimatorDestory(){
        if(objectAnimatorCommon != null){
            objectAnimatorCommon.release();
        }
    }


    /**
     * Reloads the recommendations. The refresh area stays disabled and the icon spins until either
     * callback runs objectAnimatorStop, which blocks repeated taps while a request is in flight.
     */
    public void requestRecommentUserList() {
        rlFrash.setEnabled(false);
        objectAnimatorCommon.startRotation();
        mpageLayout.showLoading();
        PlazaApi.getRecommendUsers(new ModelCallback<BaseModel<PlazaRecommendUser>>() {
            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                objectAnimatorStop();
                mpageLayout.showContent();
                // A failure keeps any list already shown and only switches to the network-error
                // state when nothing has been loaded.
                if(listRecomments.size() == 0){
                    mpageLayout.showNetwork();
                }
            }

            @Override
            public void onSuccess(BaseModel<PlazaRecommendUser> plazaRecommendUserBaseModel) {
                objectAnimatorStop();
                if(plazaRecommendUserBaseModel.getData() != null && plazaRecommendUserBaseModel.getData().getList() != null){
                    List<PlazaRecommendUser.ListBean> listBeanList = plazaRecommendUserBaseModel.getData().getList();
                    // An empty or missing reply leaves the previous entries in place instead of
                    // clearing them.
                    if(listBeanList != null && listBeanList.size() > 0){
                        listRecomments.clear();
                        listRecomments.addAll(listBeanList);
                        mpageLayout.showContent();
                        commonAdapter.notifyDataSetChanged();
                    }
                }
                // Shows the empty state only when no entries exist at all after this reply.
                if(listRecomments.size() == 0){
                    mpageLayout.showEmpty();
                }
            }
        });
    }

    /**
     * Re-enables refresh and stops the spinning icon; both the success and failure callbacks call
     * it.
     */
    private void objectAnimatorStop() {
        if(rlFrash != null){
            rlFrash.setEnabled(true);
            objectAnimatorCommon.stopRotation();
        }
    }

    /**
     * 填充推荐用户列表
     * @param tempList
     */
    public void setData(List<PlazaRecommendUser.ListBean> tempList){
        // Replaces the entries without a request and without changing PageLayout state. tempList
        // must not be null, because addAll rejects it.
        listRecomments.clear();
        listRecomments.addAll(tempList);
        if(commonAdapter != null){
            commonAdapter.notifyDataSetChanged();
        }
    }
}
