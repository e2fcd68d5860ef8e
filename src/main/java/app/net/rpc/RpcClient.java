/*
 * Shared RpcService backed by one static ApiClient. getInstance builds both on the first call with
 * a non-null context. Each service method forwards to that client, with report converting its
 * request and response through RequestConverter.
 */
package app.net.rpc;

import android.content.Context;

import app.net.ApiClient;
import app.net.ClientFactory;
import app.net.model.ApiResponse;
import app.net.model.RequestConverter;
import app.net.model.RequestParams;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import org.json.JSONException;

public class RpcClient implements RpcService {

    private static RpcService instance = null;
    private static ApiClient client = null;

    public static RpcService getInstance(Context context, String appKey) {

        if (context == null)
            return null;

        // Later calls return the same instance and ignore their context and app key, so the client
        // keeps the key from the first caller.
        if (instance == null) {
            client = ClientFactory.createClient(context, appKey);
            instance = new RpcClient();
        }

        return instance;
    }

    @Override
    public ApiResponse report(RequestParams params) throws InterruptedException {

        DataReportRequest request = RequestConverter.toRequest(params);
        return RequestConverter.toResponse(client.report(request));
    }

    @Override
    public boolean reportLog(String jsonString) throws JSONException {
        return client.reportLog(jsonString);
    }
}
