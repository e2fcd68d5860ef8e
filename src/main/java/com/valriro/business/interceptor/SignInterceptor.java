/*
 * Adds an apiSign parameter to requests. For GET it signs the url's query parameters and appends
 * the sign to the url. For other methods with a form body, it rebuilds the form with the sign as
 * an extra field. Both paths collect parameters into a TreeMap, so computeSign joins each key with
 * its value in ascending key order, appends the secret and hashes the result with HashUtils.
 * Non-form bodies are passed on unchanged, with only their Content-Length header reset.
 */
package com.valriro.business.interceptor;

import androidx.annotation.NonNull;

import com.valriro.library.utils.HashUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    private static final String SIGN_KEY = "apiSign";
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    private static final String GET_METHOD = "GET";
    private static final String CONTENT_LENGTH_HEADER = "Content-Length";

    private String computeSign(Map<String,String> params){
        StringBuilder builder = new StringBuilder();
        // Keys arrive in the TreeMap's sorted order, e.g. {b=2, a=1} gives "a1b2" followed by the
        // secret before hashing.
        for (String key : params.keySet()) {
            builder.append(key).append(params.get(key));
        }
        builder.append(SIGN_SECRET);
        String sign = HashUtils.hash(builder.toString());
        return sign;
    }

    private HttpUrl signGetUrl(Request request) {
        TreeMap<String,String> params = new TreeMap<>();
        HttpUrl httpUrl = request.url();
        Set<String> names = httpUrl.queryParameterNames();
        for (String name : names) {
            List<String> values = httpUrl.queryParameterValues(name);
            // Only the first value of a repeated query name is signed, while the url keeps all its
            // values.
            params.put(name, values.get(0));
        }
        String sign = computeSign(params);
        // The sign is appended after the existing parameters and is itself not part of the signed
        // string.
        return httpUrl.newBuilder().addQueryParameter(SIGN_KEY, sign).build();
    }

    private RequestBody signBody(Request request) {
        //签名所有参数 键值拼接并排序，计算签名，添加签名到表单。
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            FormBody.Builder builder = new FormBody.Builder();
            TreeMap<String,String> params = new TreeMap<>();
            for (int i = 0; i < formBody.size(); i++) {
                String key = formBody.name(i);
                String value = formBody.value(i);
                // For a repeated form key the TreeMap keeps only the last value, while the rebuilt
                // body keeps every field in its original order.
                params.put(key, value);
                builder.add(key, value);
            }
            String sign = computeSign(params);
            // Added after the original fields, so the rebuilt body has one field more than the
            // request had.
            builder.add(SIGN_KEY, sign);
            return builder.build();
        }
        return body;
    }

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String method = request.method();
        if (GET_METHOD.equals(method)) {
            builder.url(signGetUrl(request));
        }else {
            RequestBody signBody = signBody(request);
            // Null when the request has no body, in which case the request goes on with the same
            // method and body.
            if (signBody != null) {
                // Read from the new body because the added field changes its length, so the old
                // header value would no longer match.
                long contentLength = signBody.contentLength();
                builder.method(method, signBody)
                        .removeHeader(CONTENT_LENGTH_HEADER)
                        .header(CONTENT_LENGTH_HEADER, String.valueOf(contentLength));
            }
        }

        return chain.proceed(builder.build());
    }
}
