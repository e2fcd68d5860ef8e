/*
 * Runs the system settings screen: showing and clearing the cache size, checking for updates, two
 * preference switches, and links to the device list and account security screens. onCreate binds
 * the views, routes item clicks to the single onClick, starts an asynchronous read of the cache
 * size and restores both switches from SettingsPrefs. Reading and clearing the cache run on the
 * RxJava io scheduler, and results come back on the main thread to update the cache item's hint.
 * The switches write to SettingsPrefs as they change, and the notice switch also stops or resumes
 * JPush.
 */
package com.valriro.person.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.cache.DeviceCache;
import com.valriro.business.cache.SettingsPrefs;
import com.valriro.business.dialog.MessageDialog;
import com.valriro.business.update.UpdateBuilder;
import com.valriro.business.update.UpdateView;
import com.valriro.business.utils.CacheUtils;
import com.valriro.business.widget.OptionItemLayout;
import com.valriro.business.widget.SwitchButton;
import com.valriro.library.utils.AppSettingsUtils;
import com.valriro.library.utils.MediaStorageUtils;
import com.valriro.person.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SystemSettingActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Public view fields assigned in onCreate; they stay null until setContentView and the lookups
     * have run.
     */
    public OptionItemLayout clearCacheItem;
    public OptionItemLayout checkUpdateItem;
    public OptionItemLayout currentVersionItem;
    public SwitchButton noticeSwitch;
    public SwitchButton remindSwitch;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SystemSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        clearCacheItem = findViewById(R.id.clear_cache_layout);
        checkUpdateItem = findViewById(R.id.check_update_layout);
        currentVersionItem = findViewById(R.id.current_version_layout);
        noticeSwitch = findViewById(R.id.notice_button);
        remindSwitch = findViewById(R.id.remind_button);

        TitleBar titleBar = getTitleBar();
        titleBar.setTitleText(R.string.title_system_setting);
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        clearCacheItem.setOnClickListener(this);
        checkUpdateItem.setOnClickListener(this);
        currentVersionItem.setOnClickListener(this);
        findViewById(R.id.device_manager_layout).setOnClickListener(this);
        findViewById(R.id.account_security_layout).setOnClickListener(this);

        // The version name from AppSettingsUtils is formatted into the label_version_name string
        // and shown as the version item's hint.
        currentVersionItem.setHintText(getString(R.string.label_version_name, AppSettingsUtils.getVersionName(this)));
        loadCacheSize();
        noticeSwitch.setOnCheckedChangeListener(checkedListener);
        remindSwitch.setOnCheckedChangeListener(checkedListener);
        noticeSwitch.setChecked(SettingsPrefs.isPushNoticeEnabled(this), false);
        remindSwitch.setChecked(SettingsPrefs.isWifiRemindEnabled(this), false);
        // The Wi-Fi remind value is read once here, so toggling remindSwitch later changes the
        // preference but not this update dialog, which is already built.
        updateDialog = UpdateBuilder.create(this).withShowToast(true)
                .checkNetworkFluent(SettingsPrefs.isWifiRemindEnabled(this)).build();
    }

    @SuppressLint("CheckResult")
    private void loadCacheSize() {
        // The size is computed on the io scheduler and delivered on the main thread, where the
        // hint is set to the string CacheUtils returns. The returned Disposable is not kept, and
        // the CheckResult suppression covers that.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                String size = CacheUtils.getTotalCacheSize(getApplication(), MediaStorageUtils.getStorageDir());
                emitter.onNext(size);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {

                    @Override
                    public void accept(String size) {
                        clearCacheItem.setHintText(size);
                    }
                });
    }

    /**
     * Built in onCreate. onClick checks it for null and skips a new check while the dialog is
     * showing, so repeated taps do not start overlapping checks.
     */
    private UpdateView updateDialog;

    @Override
    public void onClick(View v) {
        // Items are told apart by view id, and an id not matched below is ignored.
        int id = v.getId();
        if (id == R.id.device_manager_layout) {
            RelieveBindingActivity.launch(this);
        } else if (id == R.id.account_security_layout) {
            AccountSecurityActivity.start(this);
        } else if (id == R.id.clear_cache_layout) {
            showClearCacheDialog();
        } else if (id == R.id.check_update_layout) {
            if (updateDialog != null && !updateDialog.isShowing()) {
                updateDialog.checkUpdate();
            }
        }
    }

    /**
     * One listener serves both switches and tells them apart by view id. Each change is written to
     * SettingsPrefs immediately; the notice switch also stops or resumes push.
     */
    private SwitchButton.CheckedChangeListener checkedListener = new SwitchButton.CheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.notice_button) {
                SettingsPrefs.setPushNoticeEnabled(getContext(), isChecked);
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            } else if (id == R.id.remind_button) {
                SettingsPrefs.setWifiRemindEnabled(getContext(), isChecked);
            }
        }
    };

    @SuppressLint("CheckResult")
    private void showClearCacheDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_hint);
        builder.setMessage(R.string.dialog_desc_confirm_delete_cache);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing runs on the io scheduler once the confirm button is pressed. Both the
                // cache under MediaStorageUtils' storage dir and DeviceCache's local videos are
                // cleared before completion is signalled.
                Observable.create(new ObservableOnSubscribe<Void>() {

                    @Override
                    public void subscribe(ObservableEmitter<Void> emitter) {
                        CacheUtils.clearCache(getApplication(), MediaStorageUtils.getStorageDir());
                        DeviceCache.clearLocalVideos();
                        // Only completion is emitted, never a value, so onNext below is never
                        // called.
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Void>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Void aVoid) {
                            }

                            // An error from the clearing step ends here: no toast appears and the
                            // hint keeps its old size.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                showToast(R.string.cache_clean_success);
                                // The hint is set to a fixed 0MB rather than reread through
                                // loadCacheSize.
                                clearCacheItem.setHintText("0MB");
                            }
                        });
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

}
