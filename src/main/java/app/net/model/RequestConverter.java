/*
 * Maps between the app's report models and the RPC models: toRequest builds a DataReportRequest
 * from RequestParams, and toResponse fills an ApiResponse from a DataReportResult. On the way
 * back, each response field is looked up in the result data under its own fixed key.
 */
package app.net.model;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts between the app's report models and the report RPC's models.
 */
public final class RequestConverter {

    private RequestConverter() {
    }

    /**
     * The params' map becomes the business data; the device fields become the device data.
     */
    public static DataReportRequest toRequest(RequestParams params) {
        DataReportRequest request = new DataReportRequest();
        request.os = "android";
        request.bizData = params.getParams();
        // Each device field goes in under its own key; null values are kept, since HashMap accepts
        // them.
        Map<String, String> device = new HashMap<>();
        device.put("clientId", params.getClientId());
        device.put("brand", params.getBrand());
        device.put("serialNumber", params.getSerialNumber());
        device.put("nonce", params.getNonce());
        device.put("timestamp", params.getTimestamp());
        device.put("channel", params.getChannel());
        device.put("osVersion", params.getOsVersion());
        device.put("appVersion", params.getAppVersion());
        device.put("deviceModel", params.getDeviceModel());
        request.deviceData = device;
        return request;
    }

    /**
     * The result code becomes the message, and the result data fill the response's fields of the
     * same names. No result gives a failure.
     */
    public static ApiResponse toResponse(DataReportResult result) {
        ApiResponse response = new ApiResponse();
        if (result == null) {
            // A fresh ApiResponse with nothing set is returned, so its own defaults decide what
            // the caller sees.
            return response;
        }
        response.setSuccess(result.success);
        response.setMessage(result.resultCode);
        // Missing result data count as an empty map, so every field below except extra is set to
        // null. Example: resultData {"token":"t1"} sets token to "t1" and the other fields to
        // null.
        Map<String, String> data = result.resultData == null ? new HashMap<String, String>() : result.resultData;
        response.setToken(data.get("token"));
        response.setUserId(data.get("userId"));
        response.setVip(data.get("vip"));
        response.setTitle(data.get("title"));
        response.setPhone(data.get("phone"));
        response.setRegion(data.get("region"));
        response.setSessionId(data.get("sessionId"));
        response.setScore(data.get("score"));
        // extra is set only when the key is present, even if its value is null; otherwise the
        // response keeps its own value for it.
        if (data.containsKey("extra")) {
            response.setExtra(data.get("extra"));
        }
        return response;
    }
}
