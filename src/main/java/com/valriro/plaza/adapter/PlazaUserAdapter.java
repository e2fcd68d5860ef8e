/*
 * Shows plaza users with avatar, name and description; tapping the avatar or the name opens
 * PlazaHePlazaActivity for that user. The follow button's label, icon and styling depend on
 * attentionMode and on whether the follow is mutual. A tap hands the follow action to
 * PlazaFollowConfirm with the hosting activity, the row position, the user id, the fans connection
 * value and the current mode.
 */
package com.valriro.plaza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.model.PlazaUserList;
import com.valriro.business.widget.DrawableTextView;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.plaza.R;
import com.valriro.plaza.common.PlazaFollowConfirm;
import com.valriro.plaza.common.PlazaImageLoader;
import com.valriro.plaza.ui.activity.PlazaHePlazaActivity;

/**
 * 广场用户
 */
public class PlazaUserAdapter extends BaseRecyclerAdapter<PlazaUserList.PlazaUser> {

    private int attentionMode;
    private Activity activity;

    public PlazaUserAdapter(Activity context) {
        super(context);
        // Held as an Activity and passed to PlazaFollowConfirm on each follow tap.
        activity = context;
    }

    private void openUserProfile(String userId) {
        Intent home = new Intent(getContext3(), PlazaHePlazaActivity.class);
        // The id is sent as a String under the user_id extra.
        home.putExtra("user_id", userId);
        getContext3().startActivity(home);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_plaza_user;
    }

    @Override
    public void convert(BaseViewHolder holder, final PlazaUserList.PlazaUser data, final int position) {

        ImageView imageView = holder.findView(R.id.image_view);//头像
        TextView nickView = holder.findView(R.id.nick_view);//昵称
        TextView signView = holder.findView(R.id.sign_view);//简介
        final DrawableTextView attenView = holder.findView(R.id.atten_view);

        PlazaImageLoader.loadImage(getContext3(),data.getAvatar(), imageView, R.drawable.img_user_default_avatar);
        nickView.setText(data.getUsername());
        signView.setText(data.getDescription());

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string turns the id into its String form.
                openUserProfile("" + data.getUser_id());

            }
        });
        nickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile("" + data.getUser_id());
            }
        });

        // Mode 0 shows a gray mutual-follow label or a follow button in the accent color. Any
        // other mode shows the mutual-follow or already-followed label and changes only the text
        // and icon, leaving the background and text color as inflated or as last bound.
        if (attentionMode == 0) {
            if (data.isHXAttention()) {
                attenView.setText("互相关注");
                attenView.setDrawableLeft(R.drawable.icon_plaza_hx_attention);
                attenView.setBackground(getContext3().getDrawable(R.drawable.selector_attention_button));
                attenView.setTextColor(getContext3().getResources().getColor(R.color.text_gray));
            } else {
                attenView.setText("关注");
                attenView.setDrawableLeft(R.drawable.plaza_add);
                attenView.setBackground(getContext3().getDrawable(R.drawable.roud_back));
                attenView.setTextColor(getContext3().getResources().getColor(R.color.colorAccent));
            }
        } else {
            if (data.isHXAttention()) {
                attenView.setText("互相关注");
                attenView.setDrawableLeft(R.drawable.icon_plaza_hx_attention);
            } else {
                attenView.setText("已关注");
                attenView.setDrawableLeft(R.drawable.icon_plaza_attention);
            }
        }

        attenView.setOnClickListener(new View.OnClickListener() {
            // Created on the first tap and reused for later taps on the same bound listener.
            private PlazaFollowConfirm followConfirm;

            @Override
            public void onClick(View v) {
                if (followConfirm == null) {
                    followConfirm = new PlazaFollowConfirm();
                }
                // attentionMode is read at tap time, so it reflects setAttentionMode calls made
                // after binding.
                followConfirm.confirmAndFollow(activity, position, data.getUser_id(), data.getFans_connection(), attentionMode);
            }
        });
    }

    public void setAttentionMode(int attentionMode) {
        this.attentionMode = attentionMode;
    }
}
