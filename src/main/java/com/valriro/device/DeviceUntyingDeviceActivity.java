/*
 * Lets the user unbind a device that arrives as a serializable intent extra. onCreate finds the
 * views, reads the device and wires clicks. It then fills the device header and fetches two texts
 * from the server, a clear-data notice and an unbind agreement, into fields. Pressing delete asks
 * for confirmation, and confirming submits the unbind with type 1 when the agreement checkbox is
 * ticked and 0 otherwise. A successful unbind posts an untie ValueEvent on the EventBus and closes
 * the screen; a failure or refusal only shows a toast.
 */
package com.valriro.device;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valriro.business.base.NoSoftkeyboardTitleBarActivity;
import com.valriro.business.cache.DialogUtils;
import com.valriro.business.event.ValueEvent;
import com.valriro.business.model.Device;
import com.valriro.business.model.DeviceUnBindContent;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.widget.DeviceHeaderLayout;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class DeviceUntyingDeviceActivity extends NoSoftkeyboardTitleBarActivity implements View.OnClickListener {

    private Device device;
    /**
     * Stays 0 if no device extra was passed, and that 0 is then sent with the unbind request.
     */
    private int deviceId;
    private Button deleteButton;
    private DeviceHeaderLayout deviceInfoLayout;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private RelativeLayout checkLayout;
    /**
     * Flipped on each tap of rl_check and then pushed to the checkbox.
     */
    private boolean checked;
    /**
     * Filled asynchronously by fetchUnbindContent and null until that reply arrives.
     */
    private String cleanNotice;
    private String unbindAgreement;

    private void setCheckListener() {
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only ticking the box shows the clear-data notice, not unticking it; cleanNotice
                // may still be null if the server reply has not arrived.
                if (checked) {
                    showAgreementDialog(R.string.device_alert_clear_instructions, cleanNotice, getString(R.string.device_alert_read));
                }
            }
        });

    }

    private void loadDeviceInfo() {
        // Without a device extra the header stays unset and deviceId stays 0, but the agreement
        // texts are still fetched.
        if (device != null) {
            deviceId = device.getDeviceId();
            deviceInfoLayout.setDeviceInfo(device);
        }
        fetchUnbindContent();
    }

    private void bindClickListeners() {
        deleteButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
    }

    private void initViews() {
        deviceInfoLayout = findView(null, R.id.device_info_layout);
        deleteButton = findView(null, R.id.bt_delete_device);
        agreementCheckBox = findView(null, R.id.cb_agreement_device);
        agreementText = findView(null, R.id.tv_agreement_device);
        checkLayout = findView(null, R.id.rl_check);

        titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_untying_device);

        // The device is read here, so loadDeviceInfo must run after initViews.
        device = (Device) getIntent().getSerializableExtra("device");
        setCheckListener();
    }

    private void fetchUnbindContent() {

        ApiRequests.getUnbindInfo(new ContextDialogCallback<BaseModel<DeviceUnBindContent>>(this) {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                showLongToast(errorMsg);
            }

            @Override
            public void onSuccess(BaseModel<DeviceUnBindContent> data) {
                // A reply without data leaves both texts unset, so a later tap on the agreement
                // link shows the data-exception toast.
                if (data != null && data.getData() != null) {
                    DeviceUnBindContent deviceUnBindContent = data.getData();
                    cleanNotice = deviceUnBindContent.getClean_notice();
                    unbindAgreement = deviceUnBindContent.getUnbind_agreement();
                }
            }
        });
    }

    private void unbindDevice(int deviceId) {
        ApiRequests.getDeviceStatus(deviceId, new ContextDialogCallback<BaseModel>(this) {

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                ToastUtils.showShortToast(DeviceUntyingDeviceActivity.this, errorMsg);
                showConfirmDialog(getString(R.string.dialog_no), getString(R.string.dialog_retry), getString(R.string.untying_clear_message), 1);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                ToastUtils.showShortToast(DeviceUntyingDeviceActivity.this, baseModel.getMsg());
                postUntieEvent();
                finish();
            }
        });

    }

    /**
     * @param type 1 清除所有的数据后解绑 0仅解绑
     */
    private void submitUntie(int deviceId, int type) {
        ApiRequests.getPage(deviceId, type, new ContextDialogCallback<BaseModel>(this) {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                ToastUtils.showShortToast(DeviceUntyingDeviceActivity.this, errorMsg);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                // A reply can reach onSuccess and still be a refusal: isSuccess decides whether
                // the screen closes, and the server message is shown either way.
                if (baseModel.isSuccess()) {
                    ToastUtils.showShortToast(DeviceUntyingDeviceActivity.this, baseModel.getMsg());
                    postUntieEvent();
                    finish();
                } else {
                    ToastUtils.showShortToast(DeviceUntyingDeviceActivity.this, baseModel.getMsg());
                }

            }
        });
    }

    private void showAgreementDialog(int resId, String content, String confirmStr) {
        // No cancel listener is given and confirm only dismisses, so the dialog just displays the
        // text.
        DialogUtils.showDialogWithTitleRes(getSelf(),
                resId,
                content,
                "",
                confirmStr,
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }


    private void postUntieEvent() {
        // Posted before finish so EventBus listeners learn of the unbind.
        EventBus.getDefault().post(new ValueEvent("untie"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_untying_device);
        // Order matters: initViews reads the device that loadDeviceInfo then shows, and the server
        // fetch starts last.
        initViews();
        bindClickListeners();
        loadDeviceInfo();
    }

    public void showConfirmDialog(String cancelStr, String confirmStr, String meesage, final int type) {
        DialogUtils.showDialogWithTitleRes(this,
                R.string.title_prompt,
                meesage,
                cancelStr,
                confirmStr,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The checkbox state at the moment of confirming picks the type: ticked
                        // sends 1, unticked sends 0.
                        if (agreementCheckBox.isChecked()) {
                            submitUntie(deviceId, 1);
                        } else {
                            submitUntie(deviceId, 0);
                        }
                        dialog.dismiss();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_delete_device) {
            // Deleting never unbinds directly; the request is sent only from the dialog's confirm
            // button.
            showConfirmDialog(getString(R.string.dialog_cancle), getString(R.string.dialog_confirm), getString(R.string.untying_content), 0);
        } else if (id == R.id.tv_agreement_device) {
            // unbindAgreement is null until fetchUnbindContent succeeds, so early taps show a
            // data-exception toast instead of the dialog.
            if (TextUtils.isEmpty(unbindAgreement)) {
                ToastUtils.showShortToast(DeviceUntyingDeviceActivity.this, getString(R.string.device_toast_data_exception));
            } else {
                showAgreementDialog(R.string.device_untying_agreement2, unbindAgreement, getString(R.string.device_alert_read));
            }
        } else if (id == R.id.rl_check) {
            // setChecked fires the checkbox listener when the state changes, so ticking through
            // the row also shows the clear-data notice.
            checked = !checked;
            agreementCheckBox.setChecked(checked);
        }
    }
}
