/*
 * Holds one banner record: an image path, a numeric id and a url, built from JSON by fastjson or
 * by hand through the setters.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class Banner {

    private String bannerPath;
    private int id;
    private String url;

    public Banner() {
    }

    /**
     * fastjson uses this constructor for parsing; an absent id key yields 0, and an absent string
     * key yields null.
     */
    @JSONCreator
    public Banner(@JSONField(name = "bannerPath") String bannerPath,
                  @JSONField(name = "id") int id,
                  @JSONField(name = "url") String url) {
        this.bannerPath = bannerPath;
        this.id = id;
        this.url = url;

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBannerPath(String bannerPath) {
        this.bannerPath = bannerPath;
    }

    public String getBannerPath() {
        return bannerPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
