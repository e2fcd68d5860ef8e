/*
 * Serializable row of a token, an address string, a stored data string, an update time and an id,
 * with both an all-fields constructor and an empty one.
 */
package com.valriro.business.model;

import java.io.Serializable;

public class DeviceTable implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
     * stays compatible; changing it makes that older data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 13L;
    /**
     * A boxed Long, so an unset id is null rather than 0, and getId() can return null.
     */
    public Long id;
    /**
     * token
     */
    public String token;
    /**
     * 请求地址
     */
    public String url;
    /**
     * 数据
     */
    public String gson;
    /**
     * 更新时间
     */
    public long time;

    public DeviceTable(Long id, String token, String url, String gson,
            long time) {
        this.id = id;
        this.token = token;
        this.url = url;
        this.gson = gson;
        this.time = time;
    }

    public String getGson() {
        return gson;
    }

    public Long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public void setGson(String gson) {
        this.gson = gson;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DeviceTable() {
    }

}
