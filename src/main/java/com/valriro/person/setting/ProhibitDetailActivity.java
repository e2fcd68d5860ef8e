/*
 * Displays one entry fetched from the server: its text content, a topic image and a second image.
 * onCreate reads the id from the intent, binds the views, and sends a single request whose success
 * callback fills them. On failure only a toast with the server message appears, and the views keep
 * what the layout gave them.
 */
package com.valriro.person.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.model.Prohibit;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ModelCallback;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.model.BaseModel;
import com.valriro.person.R;

/**
 * Shows one entry fetched by the id that launch put in the intent.
 */
public class ProhibitDetailActivity extends TitleBarActivity {

    private ImageView iconView;
    private TextView contentView;
    private ImageView prohibitImageView;
    private LinearLayout plazeLayout;
    // Id of the entry to show, read from the intent that launch() built
    private int prohibitId;

    public static void launch(Context context, int id) {
        Intent intent = new Intent();
        // Stored under the key that onCreate reads back, so the two strings must stay identical.
        intent.putExtra("prohibit_id", id);
        intent.setClass(context, ProhibitDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without the extra yields 0, and the request below is then sent with id 0.
        prohibitId = getIntent().getIntExtra("prohibit_id", 0);
        setContentView(R.layout.activity_prohibit_detail);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_prohibit_detail);
        // contentLayout is inherited from TitleBarActivity; its background is set to white for
        // this screen.
        contentLayout.setBackgroundColor(Color.WHITE);
        // Views are looked up before the request is sent so the callback can write into them.
        prohibitImageView = findViewById(R.id.prohibit_view);
        iconView = findViewById(R.id.icon_view);
        plazeLayout = findViewById(R.id.plaze_layout);
        contentView = findViewById(R.id.content_view);
        ApiRequests.getProhibit(prohibitId, new ModelCallback<BaseModel<Prohibit>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                super.onFailure(statusCode, errorMessage);
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(BaseModel<Prohibit> value) {
                // A null payload becomes an empty Prohibit, so the lines below read its info
                // rather than reading through a null payload.
                if (value.data == null) {
                    value.data = new Prohibit();
                }
                contentView.setText(value.data.info.content);
                // topic_image goes into the icon view, and the same drawable serves both as the
                // placeholder while loading and as the error image.
                ImageLoader.newRequest(ProhibitDetailActivity.this).setUrl(value.data.info.topic_image)
                        .setPlaceholderId(R.drawable.grid_placeholder).setErrorId(R.drawable.grid_placeholder).into(iconView);
                // Unlike topic_image, which is used as given, image is appended to a host prefix:
                // the carguard.imageUrl property (default the coded host), so runs reach a stand-in.
                ImageLoader.newRequest(ProhibitDetailActivity.this).setUrl(System.getProperty("carguard.imageUrl", "http://test.api.service.example/") + value.data.info.image)
                        .setPlaceholderId(R.drawable.list_placeholder).setErrorId(R.drawable.list_placeholder).into(prohibitImageView);
            }
        });
    }
}
