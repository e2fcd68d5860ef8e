/*
 * Shows the About Us screen. It has three rows, and each opens a fixed web page in
 * WebViewActivity: about us, the user agreement and the privacy policy.
 */
package com.valriro.person.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valriro.business.WebViewActivity;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.person.R;

public class AboutUsActivity extends TitleBarActivity {

    /**
     * Starts the screen as a new activity, with no result expected.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.label_about_us);
        // Each row's listener calls WebViewActivity.startWebView with its own page address. Adding
        // a row means adding a layout id and a listener here.
        findViewById(R.id.oil_about_us_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebViewActivity.startWebView(getActivity(),"http://app.host.example/h5/aboutUs.html");
            }
        });
        findViewById(R.id.oil_agreement_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebViewActivity.startWebView(getActivity(),"http://app.host.example/h5/userAgreement.html");
            }
        });
        findViewById(R.id.oil_privacy_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebViewActivity.startWebView(getActivity(),"http://app.host.example/h5/privacyPolicy.html");
            }
        });
    }
}
