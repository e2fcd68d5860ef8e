/*
 * Builds Retrofit service proxies on request, with RxJava2 call adapters and Gson converters. Each
 * getService call builds a new OkHttpClient carrying the given interceptors.
 */
package com.valriro.library.http;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services (RxJava2 calls, Gson bodies) over OkHttp.
 */
public class ApiServiceFactory {

    private static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

    private ApiServiceFactory() {
    }

    /** The process-wide factory. */
    public static ApiServiceFactory getInstance() {
        return INSTANCE;
    }

    /** A service of the given interface on baseUrl; the interceptors run in the order given. */
    public <T> T getService(String baseUrl, Class<T> clz, Interceptor... interceptors) {
        // A new client on every call, so services made by separate calls don't share connections
        // or interceptors.
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        // Retrofit requires the base URL to end in a slash, and the build throws otherwise.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(clz);
    }
}
