/*
 * Builds network clients for a context and app key: a null context yields null, otherwise
 * RpcClient supplies a shared RpcService and ApiClientProvider supplies the ApiClient.
 */
package app.net;

import android.content.Context;

import app.net.rpc.RpcClient;
import app.net.rpc.RpcService;

public class ClientFactory {

    public static String defaultKey() {
        return null;
    }

    public static RpcService createRpcService(Context context, String appKey) {

        if (context == null)
            return null;

        return RpcClient.getInstance(context, appKey);
    }

    public static ApiClient createClient(Context context, String appKey) {

        if (context == null)
            return null;

        return ApiClientProvider.create(context, appKey);
    }
}
