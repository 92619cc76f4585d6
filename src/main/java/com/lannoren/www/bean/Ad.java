/*
 * Carries one ad entry as three strings (status, path, advertisingPath), parsed from JSON by
 * fastjson and read back through the getters.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class Ad {

    private String status;
    private String path;
    private String advertisingPath;

    public Ad() {
    }

    /**
     * fastjson calls this constructor when parsing, binding each parameter by its JSON key rather
     * than by position; a key absent from the input leaves that field null.
     */
    @JSONCreator
    public Ad(
            @JSONField(name = "status") String status,
            @JSONField(name = "path") String path,
            @JSONField(name = "advertisingPath") String advertisingPath) {
        this.status = status;
        this.path = path;
        this.advertisingPath = advertisingPath;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAdvertisingPath(String advertisingPath) {
        this.advertisingPath = advertisingPath;
    }

    public String getStatus() {
        return status;
    }

    public String getPath() {
        return path;
    }

    public String getAdvertisingPath() {
        return advertisingPath;
    }
}
