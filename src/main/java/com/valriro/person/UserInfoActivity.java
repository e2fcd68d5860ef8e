/*
 * Shows and edits the cached user's profile: avatar, nickname, gender, birthday and signature.
 * Clicking a row either opens another screen (photo picker, nickname or signature editor) or a
 * picker dialog. A dialog's choice goes to submitUserInfo and, on success, is written to UserCache
 * and to the row. An avatar change goes from the picker through onActivityResult, then
 * compression, then one RxJava chain that uploads the file and updates the profile. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so UserEvents from the editors
 * refresh the nickname and signature rows while it is alive.
 */
package com.valriro.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.cache.UserCache;
import com.valriro.business.dialog.DatePickerDialog;
import com.valriro.business.dialog.GenderPickerDialog;
import com.valriro.business.event.UserEvent;
import com.valriro.business.model.MediaResult;
import com.valriro.business.model.User;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.net.api.UserApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.picker.PhotoPickerActivity;
import com.valriro.business.widget.OptionItemLayout;
import com.valriro.library.ImageCompressor;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.CollectionUtils;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends TitleBarActivity implements View.OnClickListener {

    public OptionItemLayout avatarItem;
    public OptionItemLayout nicknameItem;
    public OptionItemLayout genderItem;
    public OptionItemLayout birthdayItem;
    public OptionItemLayout signatureItem;

    /**
     * Request code given to the photo picker and checked in onActivityResult.
     */
    private static final int REQUEST_PICK_AVATAR = 2000;

    /**
     * Set inside the upload chain's concatMap and read later in onSuccess to show and cache the
     * new avatar. It links those two steps of the same upload.
     */
    private String uploadedAvatarUrl;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserInfoActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Registering here, not in onResume, lets events posted while the nickname or signature
        // editor is on top still reach this activity.
        EventBus.getDefault().register(this);
        avatarItem = findViewById(R.id.oil_info_avatar_layout);
        nicknameItem = findViewById(R.id.oil_info_nickname_layout);
        genderItem = findViewById(R.id.oil_info_gender_layout);
        birthdayItem = findViewById(R.id.oil_info_birthday_layout);
        signatureItem = findViewById(R.id.oil_info_signature_layout);
        TitleBar titleBar = getTitleBar();
        titleBar.setTitleText(R.string.title_user_info);
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        // 点击事件
        avatarItem.setOnClickListener(this);
        nicknameItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        signatureItem.setOnClickListener(this);
        showUserInfo(UserCache.getUser());
    }

    private void showUserInfo(User user) {
        if (user == null) return;
        nicknameItem.setHintText(user.getUsername());
        if (user.isMale()) {
            genderItem.setHintText(GenderPickerDialog.GENDER_OPTIONS[0]);
        } else {
            genderItem.setHintText(GenderPickerDialog.GENDER_OPTIONS[1]);
        }
        birthdayItem.setHintText(user.getBirthday());
        signatureItem.setHintText(user.getDescription());
        showAvatar(user.getAvatar());
    }

    /**
     * When the URL is null or loading fails, the default avatar drawable is shown instead.
     */
    private void showAvatar(String avatarUrl) {
        ImageLoader.newRequest(getSelf())
                .setUrl(avatarUrl)
                .setPlaceholderId(R.drawable.img_user_default_avatar)
                .setErrorId(R.drawable.img_user_default_avatar)
                .setSize(300, 300)
                .into(avatarItem.getAvatarImageView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_PICK_AVATAR) {
                // The picker returns paths under "data". Only the first path is used, and an empty
                // or missing list uploads nothing.
                ArrayList<String> photos = data.getStringArrayListExtra("data");
                if (!CollectionUtils.isEmpty(photos)) {
                    uploadAvatar(photos.get(0));
                }
            }
        }
    }

    private void uploadAvatar(String avatar) {
        // The chosen image is compressed first; the upload starts from the compressed path given
        // to onResult.
        ImageCompressor.compress(this, avatar, new ImageCompressor.CompressCallback() {
            @Override
            public void onResult(String path) {
                List<File> files = new ArrayList<>();
                files.add(new File(path));
                // concatMap runs the profile update only after the upload result arrives. Both
                // requests run on the io scheduler, and the callback is delivered on the main
                // thread.
                ApiRequests.uploadFiles(files)
                        .concatMap(new Function<BaseModel<MediaResult>, ObservableSource<BaseModel>>() {
                            @Override
                            public ObservableSource<BaseModel> apply(BaseModel<MediaResult> model) throws Exception {
                                // An upload counts as good only with a success flag, non-null data
                                // and at least one image URL. The first URL becomes the avatar.
                                if (model.isSuccess() && model.data != null && !CollectionUtils.isEmpty(model.data.images)) {
                                    uploadedAvatarUrl = model.data.images.get(0);
                                    return UserApi.buildUserInfoRequest(uploadedAvatarUrl,
                                            null, null, null, null);
                                } else {
                                    // Throwing here ends the chain with an error, so onFailure
                                    // runs and shows the upload-failure toast.
                                    throw new Exception();
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ContextDialogCallback<BaseModel>(getSelf()) {
                            @Override
                            public void onFailure(int code, String msg) {
                                super.onFailure(code, msg);
                                showLongToast(R.string.upload_avatar_failure);
                            }

                            @Override
                            public void onSuccess(BaseModel model) {
                                // The row is set directly because this activity's own UserEvent
                                // handler refreshes only the nickname and signature rows.
                                showAvatar(uploadedAvatarUrl);
                                User user = UserCache.getUser();
                                user.setAvatar(uploadedAvatarUrl);
                                UserCache.updateUser(user);
                                EventBus.getDefault().post(new UserEvent(user));
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.oil_info_avatar_layout) {
            // 头像
            PhotoPickerActivity.start(UserInfoActivity.this,
                    true, false, 0, REQUEST_PICK_AVATAR);
        } else if (id == R.id.oil_info_nickname_layout) {
            // 昵称
            ModifyNickNameActivity.launch(UserInfoActivity.this);
        } else if (id == R.id.oil_info_gender_layout) {
            // 性别
            GenderPickerDialog genderPicker = new GenderPickerDialog(this);
            // Preselects the dialog with the cached gender: index 0 for male, 1 otherwise.
            genderPicker.setSelectedIndex(UserCache.getUser().isMale() ? 0 : 1);
            genderPicker.setOnGenderSelectListener(new GenderPickerDialog.OnGenderSelectListener() {
                @Override
                public void onGenderSelected(int gender, String genderText) {
                    updateGender(gender, genderText);
                }
            });
            genderPicker.show();
        } else if (id == R.id.oil_info_birthday_layout) {
            // 生日
            DatePickerDialog datePickerDialog = new DatePickerDialog(this);
            // Opens the date picker on the cached birthday.
            datePickerDialog.setDate(UserCache.getUser().getBirthday());
            datePickerDialog.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {
                @Override
                public void onDateSelected(String date) {
                    updateBirthday(date);
                }
            });
            datePickerDialog.show();
        } else if (id == R.id.oil_info_signature_layout) {
            // 个性签名
            ModifySignatureActivity.launch(UserInfoActivity.this);
        }
    }

    /**
     * The gender index is sent as its string form, for example 0 becomes "0". The cache stores the
     * int, and the row shows the dialog's text.
     */
    private void updateGender(final int gender, final String genderText) {
        UserApi.submitUserInfo(null, null, null, String.valueOf(gender),
                null, new ContextDialogCallback<BaseModel>(this) {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        showLongToast(msg);
                    }

                    @Override
                    public void onSuccess(BaseModel model) {
                        // No UserEvent is posted for gender, so the row is updated here directly.
                        User user = UserCache.getUser();
                        user.setGender(gender);
                        UserCache.updateUser(user);
                        genderItem.setHintText(genderText);
                    }
                });
    }

    /**
     * The date string from the dialog is sent, cached and shown unchanged. No event is posted, so
     * the row is set directly on success.
     */
    private void updateBirthday(final String birthday) {
        UserApi.submitUserInfo(null, null, null, null, birthday,
                new ContextDialogCallback<BaseModel>(this) {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        showLongToast(msg);
                    }

                    @Override
                    public void onSuccess(BaseModel model) {
                        User user = UserCache.getUser();
                        user.setBirthday(birthday);
                        UserCache.updateUser(user);
                        birthdayItem.setHintText(birthday);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity no longer receives
        // UserEvents.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateUser(UserEvent userEvent) {
        User user = userEvent.getUser();
        nicknameItem.setHintText(user.getUsername());
        signatureItem.setHintText(user.getDescription());
    }
}
