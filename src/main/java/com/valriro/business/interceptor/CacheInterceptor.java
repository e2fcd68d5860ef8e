package com.valriro.business.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valriro.library.base.BaseApplication;
import com.valriro.library.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String cacheControl = request.cacheControl().toString();
        // Requests with no cache directive pass through with nothing changed.
        if (TextUtils.isEmpty(cacheControl)) {
            return chain.proceed(request);
        }
        // With no network, the request is rebuilt with CacheControl.FORCE_CACHE before it is sent.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response originalResponse = chain.proceed(request);
        // Network state is checked again after the call, so the header reflects the state when the
        // response comes back.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // Integer.MAX_VALUE seconds of max-stale lets a cached entry of any age be accepted.
            cacheControl = "public, only-if-cached, max-stale=" + Integer.MAX_VALUE;
        }
        return originalResponse.newBuilder().header("Cache-Control", cacheControl).removeHeader("Pragma").build();
    }
}
