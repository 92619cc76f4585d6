/*
 * Carries a video record as a mutable bean: a numeric id, a status string and two separate path
 * strings, videoPath and vPath. fastjson can build it through the @JSONCreator constructor or
 * through the no-argument constructor and setters, and no value is converted on the way in.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class VideoImg {
    private String videoPath;
    private String status;
    private int id;
    private String vPath;


    public VideoImg() {
    }

    @JSONCreator
    public VideoImg(@JSONField(name = "id") int id,
                    @JSONField(name = "vPath") String vPath,
                    @JSONField(name = "videoPath") String videoPath,
                    @JSONField(name = "status") String status) {
        this.videoPath = videoPath;
        this.status = status;
        this.id = id;
        this.vPath = vPath;
    }

    public String getvPath() {
        return vPath;
    }

    public void setvPath(String vPath) {
        this.vPath = vPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getStatus() {
        return status;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
