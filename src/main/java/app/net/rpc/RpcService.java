package app.net.rpc;

import app.net.model.ApiResponse;
import app.net.model.RequestParams;

import org.json.JSONException;

/**
 * The report calls offered to the app: a device report and a log upload.
 */
public interface RpcService {

    /**
     * Sends the device report and returns the server's answer.
     */
    ApiResponse report(RequestParams params) throws InterruptedException;

    /**
     * Uploads a log report; true when the server took it.
     */
    boolean reportLog(String jsonString) throws JSONException;
}
