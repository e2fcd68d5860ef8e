/*
 * Builds the ApiClient for reports: every call becomes a synchronous JSON POST through one
 * OkHttpClient to baseUrl plus a path, and the reply is read back as JSON. report maps the RPC
 * request model to a JSON body and the reply to a DataReportResult, while reportLog sends its
 * string unchanged. Both go through post, which turns a missing server, a non-2xx status, an empty
 * body or an I/O failure into a null reply. The calls block the calling thread until the reply
 * arrives.
 */
package app.net;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the ApiClient: JSON over HTTP to the report server named by the system property
 * {@value #URL_PROPERTY}; without it nothing is sent and every call fails.
 */
final class ApiClientProvider {

    /** System property holding the report server's base URL. */
    static final String URL_PROPERTY = "app.net.report.url";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private ApiClientProvider() {
    }

    /** A client for the app key, sending to the configured server. */
    static ApiClient create(Context context, String appKey) {
        // The property is read on each create call, so a client keeps the URL it saw then; a null
        // URL means post never sends anything.
        return new HttpApiClient(System.getProperty(URL_PROPERTY), appKey);
    }

    /** Posts each call as JSON and reads the JSON reply. */
    private static final class HttpApiClient implements ApiClient {
        private final OkHttpClient http = new OkHttpClient();
        private final String baseUrl;
        private final String appKey;

        HttpApiClient(String baseUrl, String appKey) {
            this.baseUrl = baseUrl;
            this.appKey = appKey;
        }

        /** POST report: {appKey, bizType, rpcVersion, os, bizData, deviceData} to {success, resultCode, resultData}. */
        @Override
        public DataReportResult report(DataReportRequest request) {
            DataReportResult result = new DataReportResult();
            try {
                JSONObject body = new JSONObject();
                body.put("appKey", appKey);
                body.put("bizType", request.bizType);
                body.put("rpcVersion", request.rpcVersion);
                body.put("os", request.os);
                // A null map is put as null, which org.json treats as removing the key, so the
                // field is left out of the body instead of being sent as null.
                body.put("bizData", request.bizData == null ? null : new JSONObject(request.bizData));
                body.put("deviceData", request.deviceData == null ? null : new JSONObject(request.deviceData));
                JSONObject reply = post("report", body.toString());
                if (reply == null) {
                    // With no reply, the result is returned as constructed, with none of its
                    // fields set here.
                    return result;
                }
                result.success = reply.optBoolean("success");
                result.resultCode = reply.optString("resultCode");
                // Once a reply is read, resultData is always a fresh map, which stays empty when
                // the reply has no resultData object.
                result.resultData = new HashMap<>();
                JSONObject data = reply.optJSONObject("resultData");
                if (data != null) {
                    for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                        String key = it.next();
                        // Each value is taken as a string, so numbers and nested objects arrive in
                        // their string form, e.g. {"score": 5} gives "5".
                        result.resultData.put(key, data.optString(key));
                    }
                }
            } catch (JSONException e) {
                // A body that cannot be built, or a reply that cannot be parsed as JSON, marks the
                // result unsuccessful instead of throwing.
                result.success = false;
            }
            return result;
        }

        /** POST log with the report as body; true when the reply says success. */
        @Override
        public boolean reportLog(String jsonString) throws JSONException {
            JSONObject reply = post("log", jsonString);
            // getBoolean throws JSONException when the reply lacks a boolean success, so such a
            // reply reaches the caller as an exception, not as false.
            return reply != null && reply.getBoolean("success");
        }

        /** The reply of a POST to baseUrl/path, or null when there is no server or the call failed. */
        private JSONObject post(String path, String json) throws JSONException {
            if (baseUrl == null) {
                return null;
            }
            Request request = new Request.Builder().url(baseUrl + "/" + path).post(RequestBody.create(json, JSON)).build();
            // try-with-resources closes the response and releases its connection on every path,
            // the early null return included.
            try (Response response = http.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                // The body is read whole; text that is not a JSON object throws JSONException to
                // the caller of post.
                return new JSONObject(response.body().string());
            } catch (IOException | IllegalArgumentException e) {
                return null;
            }
        }
    }
}
