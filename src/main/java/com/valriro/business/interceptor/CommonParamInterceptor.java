/*
 * Adds a fixed set of client headers to each request before passing it on. These are the cached
 * user token when there is one, the current time in milliseconds, the app version code, the
 * platform name, the filtered device model, the OS release, and the app tag as channel when
 * non-empty. addHeader is used throughout, so a header of the same name already on the request is
 * kept next to the new one.
 */
package com.valriro.business.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valriro.business.cache.UserCache;
import com.valriro.library.base.BaseApplication;
import com.valriro.library.utils.AppSettingsUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonParamInterceptor implements Interceptor {
    private static final String TOKEN_KEY = "token";
    private static final String TIME_KEY = "time";
    private static final String VERSION_CODE_KEY = "version_code";
    private static final String PLATFORM_KEY = "platform";
    private static final String MODEL_KEY = "model";
    private static final String DEVICE_SYS_KEY = "device_sys";
    private static final String CHANNEL_KEY = "channel";
    private static final String ANDROID_PLATFORM = "android";

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();

        String token = UserCache.getToken();
        // A null or empty token adds no header, so requests made before login go out without it.
        if (token != null && !token.isEmpty()) {
            newBuilder.addHeader(TOKEN_KEY, token);
        }

        // Read afresh for each request as milliseconds since the epoch.
        newBuilder.addHeader(TIME_KEY, String.valueOf(System.currentTimeMillis()));

        String versionCode = String.valueOf(AppSettingsUtils.getVersionCode(BaseApplication.getInstance()));
        newBuilder.addHeader(VERSION_CODE_KEY, versionCode);

        newBuilder.addHeader(PLATFORM_KEY, ANDROID_PLATFORM);

        // Filtered because OkHttp rejects header values holding other characters; the OS release
        // on the next line is sent as is.
        newBuilder.addHeader(MODEL_KEY, toHeaderValue(android.os.Build.MODEL));

        newBuilder.addHeader(DEVICE_SYS_KEY, android.os.Build.VERSION.RELEASE);

        String channel = BaseApplication.getAppTag();
        if (!TextUtils.isEmpty(channel)) {
            newBuilder.addHeader(CHANNEL_KEY, channel);
        }

        return chain.proceed(newBuilder.build());
    }

    /** Keeps only the characters that an HTTP header value may carry. */
    private static String toHeaderValue(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Keeps tab and printable ASCII from 0x20 to 0x7E and drops everything else, e.g. "ÄB
            // 7" becomes "B 7"; a model made only of dropped characters yields an empty value.
            if (c == '\t' || (c >= '\u0020' && c < '\u007f')) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
