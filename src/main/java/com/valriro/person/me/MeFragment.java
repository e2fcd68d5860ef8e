/*
 * Profile tab that shows the cached user's name, description and avatar, topic, follow, fan and
 * praise counts, and unread badges for notices and coupons, and routes taps to settings, social
 * lists, plaza pages and logout. initView looks up the views; onActivityCreated then registers
 * with EventBus, wires click handlers and paints the cached user, and onDestroyView unregisters.
 * Each time the tab becomes visible it requests personal counts and read status, whose callbacks
 * fill the counters and badges. A UserEvent repaints from the posted user, while a
 * RefreshUserEvent re-fetches the user and copies only a non-empty avatar into the cache.
 */
package com.valriro.person.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.valriro.business.AppModuleInitializer;
import com.valriro.business.cache.UserCache;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.dialog.MessageDialog;
import com.valriro.business.dialog.PraiseDialog;
import com.valriro.business.event.UserEvent;
import com.valriro.business.model.PersonalUserData;
import com.valriro.business.model.Read;
import com.valriro.business.model.User;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.net.api.UserApi;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.widget.OptionItemLayout;
import com.valriro.library.ActivityStack;
import com.valriro.library.base.LazyFragment;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.image.ImageRequest;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.library.utils.StatusBarUtils;
import com.valriro.library.utils.ViewUtils;
import com.valriro.person.R;
import com.valriro.person.UserInfoActivity;
import com.valriro.person.event.RefreshUserEvent;
import com.valriro.person.login.MobileLoginActivity;
import com.valriro.person.setting.AboutUsActivity;
import com.valriro.person.setting.MonitorSettingActivity;
import com.valriro.person.setting.NoticeMessageActivity;
import com.valriro.person.setting.SystemSettingActivity;
import com.valriro.person.setting.UserFeedbackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends LazyFragment implements View.OnClickListener {

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    /**
     * These view references stay null until initView assigns them; the click handler, event
     * handlers and network callbacks all write to or read from them.
     */
    public ViewGroup headerLayout;

    public ImageView avatarImage;

    public ImageView avatarBackgroundImage;

    public ViewGroup nameLayout;

    public ViewGroup infoLayout;

    public TextView userNameText;
    public TextView mobileNumText;
    public OptionItemLayout noticeMessageLayout;
    public TextView topicLabelText;
    public TextView topicNumberText;
    public TextView followNumberText;
    public TextView fansNumberText;
    public TextView praiseNumberText;
    private OptionItemLayout couponOption;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_me;
    }

    /**
     * onActivityCreated dereferences infoLayout, noticeMessageLayout and couponOption, so these
     * lookups must already have run.
     */
    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        headerLayout = contentView.findViewById(R.id.header_layout);
        avatarBackgroundImage = contentView.findViewById(R.id.iv_avatar_bac);
        avatarImage = contentView.findViewById(R.id.avatar_image);
        infoLayout = contentView.findViewById(R.id.info_layout);
        nameLayout = contentView.findViewById(R.id.name_layout);

        userNameText = contentView.findViewById(R.id.tv_user_name);
        mobileNumText = contentView.findViewById(R.id.tv_mobile_num);
        noticeMessageLayout = contentView.findViewById(R.id.notice_message_layout);
        couponOption = contentView.findViewById(R.id.my_coupon);

        topicLabelText = contentView.findViewById(R.id.tv_topic_label);
        // The label is set in code, so it replaces whatever text the layout gives this view.
        topicLabelText.setText(R.string.my_plaza);
        topicNumberText = contentView.findViewById(R.id.tv_topic_number);
        followNumberText = contentView.findViewById(R.id.tv_follow_number);
        fansNumberText = contentView.findViewById(R.id.tv_fans_number);
        praiseNumberText = contentView.findViewById(R.id.tv_praise_number);
        adjustHeaderLayout();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The matching unregister is in onDestroyView; EventBus rejects a second register of the
        // same object, so the two calls must stay paired across view recreation.
        EventBus.getDefault().register(this);
        infoLayout.setOnClickListener(this);
        noticeMessageLayout.setOnClickListener(this);
        findView(R.id.my_order_layout).setOnClickListener(this);
        findView(R.id.system_setting_layout).setOnClickListener(this);
        findView(R.id.user_feedback_layout).setOnClickListener(this);
        findView(R.id.about_us_layout).setOnClickListener(this);
        findView(R.id.attention_layout).setOnClickListener(this);
        findView(R.id.fans_layout).setOnClickListener(this);
        findView(R.id.tv_plaza_comment).setOnClickListener(this);
        findView(R.id.myplaza_layout).setOnClickListener(this);
        findView(R.id.tv_plaza_like).setOnClickListener(this);
        findView(R.id.tv_plaza_collect).setOnClickListener(this);
        findView(R.id.tv_plaza_history).setOnClickListener(this);
        findView(R.id.praise_layout).setOnClickListener(this);
        findView(R.id.monitor_setting_layout).setOnClickListener(this);
        findView(R.id.logout_button).setOnClickListener(this);
        couponOption.setOnClickListener(this);
        // Paints whatever is cached right away, before any network reply; a null cached user
        // leaves the layout's default text and image.
        showUser(UserCache.getUser());
    }

    // Sizes the avatar views relative to the header width once the header has been laid out.
    private void adjustHeaderLayout() {
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the sizing runs once; left attached, it
                // would run again on every later layout pass.
                headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int headerWidth = headerLayout.getMeasuredWidth();
                // All sizes come from the measured header width and are truncated by the int
                // casts. For a 1080 px header, the background is 373 px and the avatar is 171 px
                // (373 × 0.461 ≈ 171.95).
                int avatarBackgroundWidth = (int) (headerWidth * 0.346F);
                ViewUtils.setSize(avatarBackgroundImage, avatarBackgroundWidth, avatarBackgroundWidth);

                int avatarImageWidth = (int) (avatarBackgroundWidth * 0.461F);
                ViewUtils.setSize(avatarImage, avatarImageWidth, avatarImageWidth);

                ViewGroup.MarginLayoutParams nameLayoutParams = (ViewGroup.MarginLayoutParams) nameLayout.getLayoutParams();
                // The negative margin pulls the name block left, over the background image. For a
                // 373 px background this is -(373 × 0.17) ≈ -63.41, which truncates toward zero to
                // -63.
                nameLayoutParams.leftMargin = (int) (-avatarBackgroundWidth * 0.17F);
                nameLayout.setLayoutParams(nameLayoutParams);

                int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
                // A positive status bar height is reduced by 4 dp; zero or a negative value is
                // used as is. For example, with a 72 px status bar where 4 dp is 12 px, the top
                // margin becomes 60.
                int realStatusBarHeight = statusBarHeight > 0 ? (statusBarHeight - ScreenUtils.dp2px(getActivity(), 4.0F)) : statusBarHeight;
                ViewGroup.MarginLayoutParams infoLayoutParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
                infoLayoutParams.topMargin = realStatusBarHeight;
                infoLayout.setLayoutParams(infoLayoutParams);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; an id with no matching branch does nothing.
        int viewId = view.getId();

        if (viewId == R.id.info_layout) {
            UserInfoActivity.launch(getActivity());

        } else if (viewId == R.id.my_order_layout) {
            RouterHolder.getRouter().openMyOrder();

        } else if (viewId == R.id.notice_message_layout) {
            NoticeMessageActivity.launch(getActivity());

        } else if (viewId == R.id.system_setting_layout) {
            SystemSettingActivity.launch(getActivity());

        } else if (viewId == R.id.user_feedback_layout) {
            UserFeedbackActivity.launch(getActivity());

        } else if (viewId == R.id.about_us_layout) {
            AboutUsActivity.start(getActivity());

        } else if (viewId == R.id.attention_layout) {
            // Passes the text currently shown, which userInfoCallback fills from getFans_count.
            // Before that reply arrives, it is whatever text the layout holds.
            RouterHolder.getRouter().openFollowList(followNumberText.getText().toString().trim());

        } else if (viewId == R.id.fans_layout) {
            // Likewise passes the displayed text, which userInfoCallback fills from
            // getBe_fans_count.
            RouterHolder.getRouter().openFansList(fansNumberText.getText().toString().trim());

        } else if (viewId == R.id.tv_plaza_comment) {
            RouterHolder.getRouter().openPlazaComment();

        } else if (viewId == R.id.myplaza_layout) {
            RouterHolder.getRouter().openMyPlaza();

        } else if (viewId == R.id.tv_plaza_like) {
            RouterHolder.getRouter().openPlazaLike();

        } else if (viewId == R.id.tv_plaza_collect) {
            RouterHolder.getRouter().openPlazaCollect();

        } else if (viewId == R.id.tv_plaza_history) {
            RouterHolder.getRouter().openPlazaHistory();

        } else if (viewId == R.id.praise_layout) {
            PraiseDialog praiseDialog = new PraiseDialog(getActivity());
            // The dialog receives the displayed praise count as text, not a number.
            praiseDialog.setPraiseCount(praiseNumberText.getText().toString());
            praiseDialog.show();

        } else if (viewId == R.id.my_coupon) {
            RouterHolder.getRouter().openMyCoupon();

        } else if (viewId == R.id.monitor_setting_layout) {
            MonitorSettingActivity.launch(getActivity());

        } else if (viewId == R.id.logout_button) {
            showLogoutDialog();

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshUser(RefreshUserEvent event) {
        // The request starts on the main thread because ThreadMode.MAIN delivers the event there.
        UserApi.getUserInfo(new ModelCallback<BaseModel<User>>() {
            @Override
            public void onSuccess(BaseModel<User> LoginResultBaseModel) {
                // A null response, null data or empty avatar leaves the cache and screen
                // unchanged.
                if(LoginResultBaseModel != null &&
                        LoginResultBaseModel.data != null &&
                        !TextUtils.isEmpty(LoginResultBaseModel.data.avatar)) {
                    // Only the avatar is copied onto the cached user; the other fields of the
                    // response are ignored.
                    User user = UserCache.getUser();
                    user.setAvatar(LoginResultBaseModel.data.avatar);
                    UserCache.updateUser(user);
                    showUser(user);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateUser(UserEvent event) {
        // Repaints from the posted user without touching the cache; a null user is ignored by
        // showUser.
        showUser(event.getUser());
    }

    /**
     * A null user returns early, so the previous name, description and avatar stay on screen.
     */
    private void showUser(User user) {
        if (user == null) {
            return;
        }
        userNameText.setText(user.getUsername());
        // The second line shows the user's description, whatever the field name suggests.
        mobileNumText.setText(user.getDescription());
        ImageRequest.Builder builder = ImageLoader.newRequest(getActivity())
                .setUrl(user.getAvatar());
        // The default avatar is used both while the image loads and when loading fails, including
        // when the avatar URL is missing.
        int imageId = R.drawable.img_user_default_avatar;
        builder.setPlaceholderId(imageId)
                .setErrorId(imageId)
                .setSize(300 , 300)
                .into(avatarImage);
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // Runs on every visibility change, so the status bar style is reapplied whenever this tab
        // shows; the counts and read status are also requested again each time.
        StatusBarUtils.setStatusBarLightMode(getActivity(), false);
        PlazaApi.getPersonalData(null, userInfoCallback);
        ApiRequests.getReadStatus(readCountCallback);
    }

    /**
     * Created once with the fragment and reused on every visit. A count above zero shows the
     * badge, and zero or less hides it; a null model or data leaves both badges as they were.
     */
    private ModelCallback<BaseModel<Read>> readCountCallback = new ModelCallback<BaseModel<Read>>() {
        @Override
        public void onSuccess(BaseModel<Read> model) {
            if (model != null && model.data != null) {
                if (model.data.count > 0) {
                    noticeMessageLayout.setReadVisible(true);
                } else {
                    noticeMessageLayout.setReadVisible(false);
                }
                if (model.data.coupon_count > 0) {
                    couponOption.setReadVisible(true);
                } else {
                    couponOption.setReadVisible(false);
                }
            }
        }
    };

    /**
     * Also reused on every visit. The follow counter takes fans_count and the fans counter takes
     * be_fans_count; a null model or data leaves all four counters unchanged.
     */
    private ModelCallback<BaseModel<PersonalUserData>> userInfoCallback = new ModelCallback<BaseModel<PersonalUserData>>() {
        @Override
        public void onSuccess(BaseModel<PersonalUserData> model) {
            if (model != null && model.data != null) {
                PersonalUserData data = model.data;
                topicNumberText.setText(data.getTopic_square_count());
                followNumberText.setText(data.getFans_count());
                fansNumberText.setText(data.getBe_fans_count());
                praiseNumberText.setText(data.getBe_like_count());
            }
        }
    };

    private void showLogoutDialog() {
        // Cancel dismisses with no action, and tapping outside the dialog also dismisses it
        // because it is cancelable.
        MessageDialog.Builder builder = new MessageDialog.Builder(getContext());
        builder.setTitle(R.string.dialog_title_hint);
        builder.setMessage(R.string.dialog_desc_confirm_logout);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserApi.logout(new ContextDialogCallback<BaseModel>(getActivity()){

                    @Override
                    public void onStart() {
                        // All local teardown happens in onStart, before the server replies.
                        // Because onSuccess is empty, the outcome of the logout request changes
                        // nothing on this side.
                        super.onStart();
                        showToast(R.string.logout_success);
                        JPushInterface.stopPush(com.kk.taurus.playerbase.config.AppContextAttach.getApplicationContext());
                        AppModuleInitializer.releaseResources();
                        // The login screen is started before the stack is cleared, then every
                        // activity tracked by ActivityStack is finished.
                        MobileLoginActivity.start(getActivity());
                        ActivityStack.getInstance().finishAllActivities();
                    }

                    @Override
                    public void onSuccess(BaseModel baseModel) {
                    }
                });
            }
        });
        builder.setCancelable(true);
        builder.show();
    }
}
