/*
 * Holds version-update information: new-feature text, status, download URL and version. Fastjson
 * builds it through the annotated constructor, or it can be built by hand through the no-argument
 * constructor and setters.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

//版本更新的信息
public class NewVersion  {

    private String newFunction;
    /**
     * status and ver are Strings, so comparing versions or checking status means string comparison
     * or an explicit parse by the caller, and either may be null.
     */
    private String status;
    private String downloadUrl;
    private String ver;

    public NewVersion() {
    }

    @JSONCreator
    public NewVersion(@JSONField(name = "newFunction") String newFunction,
                      @JSONField(name = "status") String status,
                      @JSONField(name = "downloadUrl") String downloadUrl,
                      @JSONField(name = "ver") String ver) {
        this.newFunction = newFunction;
        this.status = status;
        this.downloadUrl = downloadUrl;
        this.ver = ver;
    }

    public void setNewFunction(String newFunction) {
        this.newFunction = newFunction;
    }


    public void setStatus(String status) {
        this.status = status;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getNewFunction() {
        return newFunction;
    }

    public String getStatus() {
        return status;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVer() {
        return ver;
    }
}
