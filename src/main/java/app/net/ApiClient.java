package app.net;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * The transport of the report calls.
 */
public interface ApiClient {

    /**
     * Sends a device report; the result is unsuccessful when it could not be sent.
     */
    DataReportResult report(DataReportRequest request);

    /**
     * Uploads a log report (JSON); true when the server took it.
     */
    boolean reportLog(String jsonString) throws JSONException;
}
