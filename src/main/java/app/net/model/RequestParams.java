/*
 * Holds device, app and request fields plus an extra string map for a report request. Four getters
 * pass their value through StringHelper.normalize, while the other string getters return fields as
 * stored.
 */
package app.net.model;

import java.util.HashMap;
import java.util.Map;

import app.common.StringHelper;

public class RequestParams {

    private String clientId;
    private String brand;
    private String serialNumber;
    private String nonce;
    private String timestamp;
    private String channel;
    private String osVersion;
    private Map<String, String> params;
    private String appVersion;
    private String deviceModel;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * Each call passes the stored value, possibly null, through StringHelper.normalize, so what
     * callers see depends on that helper rather than only on what was set.
     */
    public String getNonce() {
        return StringHelper.normalize(nonce);
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getTimestamp() {
        return StringHelper.normalize(timestamp);
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSerialNumber() {
        return StringHelper.normalize(serialNumber);
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getBrand() {
        return StringHelper.normalize(brand);
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * When no map was set, this returns a new empty HashMap on each call without storing it, so
     * entries put into it are lost; call setParams to keep entries.
     */
    public Map<String, String> getParams() {
        return params == null ? new HashMap<String, String>() : params;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModel() {
        return deviceModel;
    }
}
