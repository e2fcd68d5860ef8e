/*
 * Shows the header of one device and the user returned by an invite-binding request for it, and
 * opens a payment choice dialog from the pay button. launch puts the Device into the intent as a
 * serializable extra. onCreate reads it back, fills the header and sends getInviteBindIndex with
 * the device number. The callback passes the returned user to showUser. The device extra must be
 * present, because its device number is read at once in onCreate.
 */
package com.valriro.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.model.Device;
import com.valriro.business.model.InviteBindIndex;
import com.valriro.business.model.User;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.widget.DeviceHeaderLayout;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.model.BaseModel;
import com.valriro.library.network.exception.ApiException;
import com.valriro.orders.paydialog.PaySelectDialog;

public class InviteFriendsActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Key shared by launch, which writes the extra, and onCreate, which reads it back.
     */
    private static final String EXTRA_DEVICE = "device";
    public DeviceHeaderLayout deviceHeader;
    public ImageView avatarImage;
    public TextView userNameText;
    public TextView payButton;

    private Device device;

    public static void launch(Context context, Device device) {
        Intent intent = new Intent();
        intent.setClass(context, InviteFriendsActivity.class);
        intent.putExtra(EXTRA_DEVICE, device);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        deviceHeader = findViewById(R.id.device_info_layout);
        avatarImage = findViewById(R.id.avatar_image);
        userNameText = findViewById(R.id.tv_user_name);
        payButton = findViewById(R.id.tv_pay);
        payButton.setOnClickListener(this);

        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_invite_friends);

        device = (Device) getIntent().getSerializableExtra(EXTRA_DEVICE);
        deviceHeader.setDeviceInfo(device);
        ApiRequests.getInviteBindIndex(device.getDeviceNo(), userInfoCallback);
    }

    /**
     * Field initializers run when the activity is constructed, so this callback already exists
     * when onCreate sends the request.
     */
    private ModelCallback<BaseModel<InviteBindIndex>> userInfoCallback = new ModelCallback<BaseModel<InviteBindIndex>>() {

        @Override
        public void onApiError2(ApiException e) {
            super.onApiError2(e);
        }

        @Override
        public void onSuccess(BaseModel<InviteBindIndex> model) {
            // The request supplies the user; a null user is ignored by showUser.
            showUser(model.getData().getUserInfo());
        }
    };

    private void showUser(User user) {
        // Skips both the name and the avatar when no user came back, so the layout's defaults stay
        // shown.
        if (user == null) return;
        userNameText.setText(user.getUsername());
        ImageLoader.newRequest(getSelf())
                .setUrl(user.getAvatar())
                .setPlaceholderId(R.drawable.img_user_default_avatar)
                .setErrorId(R.drawable.img_user_default_avatar)
                .setSize(300, 300)
                .into(avatarImage);
    }

    @Override
    public void onClick(View v) {
        // Only the pay button is registered with this listener, so this is the only branch.
        if (v.getId() == R.id.tv_pay) {
            PaySelectDialog payDialog = new PaySelectDialog(this);
            payDialog.setPrice("10.00");
            payDialog.show();
        }
    }

}
