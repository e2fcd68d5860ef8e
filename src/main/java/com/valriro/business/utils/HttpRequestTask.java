package com.valriro.business.utils;

import android.app.Activity;

import com.valriro.business.api2.ApiProvider;
import com.valriro.business.cache.UserCache;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET request to a full url (e.g. a scanned QR code's) whose outcome is delivered on the
 * activity's main thread through onResponse2 / onFailure2.
 */
public abstract class HttpRequestTask implements Callback {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Activity activity;

    public HttpRequestTask(Activity activity) {
        this.activity = activity;
    }

    /** Sends the GET request; a malformed url is reported as a failure. */
    public void request(String url) {
        Request request;
        try {
            HttpUrl target = HttpUrl.get(url);
            Request.Builder builder = new Request.Builder().url(target);
            // The scanned urls are the cloud's own (e.g. a device QR code's bind url): they act for
            // the logged-in user, so the token goes along as with every API call, but only to the
            // API's own scheme, host and port.
            String token = UserCache.getToken();
            HttpUrl api = HttpUrl.get(ApiProvider.getHostUrl());
            if (token != null && !token.isEmpty() && target.scheme().equals(api.scheme())
                    && target.host().equals(api.host()) && target.port() == api.port()) {
                builder.header("token", token);
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            onFailure(null, new IOException(e));
            return;
        }
        CLIENT.newCall(request).enqueue(this);
    }

    /** Hands the response to onResponse2 on the main thread; the body is left to the handler. */
    @Override
    public void onResponse(Call call, Response response) {
        activity.runOnUiThread(() -> onResponse2(call, response));
    }

    /** Hands the failure to onFailure2 on the main thread. */
    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(() -> onFailure2(call, e));
    }

    /** Called on the main thread with the server's answer. */
    public abstract void onResponse2(Call call, Response response);

    /** Called on the main thread when the request could not be made; logs the cause. */
    public void onFailure2(Call call, IOException e) {
        e.printStackTrace();
    }
}
