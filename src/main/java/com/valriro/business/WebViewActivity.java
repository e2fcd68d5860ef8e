/*
 * Opens one URL in an in-app WebView under the inherited title bar. startWebView packs the URL
 * into an intent extra and onCreate reads it back and loads it. The chrome client copies each page
 * title into titleBar, back presses walk the page history first, and onDestroy releases the
 * WebView.
 */
package com.valriro.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valriro.business.base.TitleBarActivity;

/**
 * Shows one H5 page (agreements, rules, help) under the title bar; the page's title becomes the
 * bar's title.
 */
public class WebViewActivity extends TitleBarActivity {
    private static final String EXTRA_URL = "url";

    private WebView webView;

    /** Opens url in a new WebViewActivity. */
    public static void startWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Starting an activity from a non-activity context, such as the application, needs a new
        // task; an activity context can start it in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Loads the url extra; links stay inside this WebView. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs again whenever a page reports its title, so the bar follows navigation
                // inside the WebView.
                titleBar.setTitleText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /** Back goes through the page history before it closes the screen. */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** Frees the WebView with the screen. */
    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
