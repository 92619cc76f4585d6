/*
 * Carries one report entry parsed from JSON by Fastjson through the annotated constructor: its
 * text, author picture and name, picture, and counts. The no-argument constructor plus the setters
 * offers a second way to fill it. Fields are copied as given, with no checks.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

// 我的报告
public class MyReport {
    private String content;
    private int id;
    private String createTime;
    private String userPic;
    private String userName;
    private String pic;
    /**
     * Both counts are Strings rather than numbers, so incrementing or comparing them needs a
     * parse, and the caller must handle a null or empty value.
     */
    private String countPraise;
    private String countComments;

    @JSONCreator
    public MyReport(@JSONField(name = "content") String content,
                    @JSONField(name = "id") int id,
                    @JSONField(name = "createTime") String createTime,
                    @JSONField(name = "userPic") String userPic,
                    @JSONField(name = "userName") String userName,
                    @JSONField(name = "pic") String pic,
                    @JSONField(name = "countPraise") String countPraise,
                    @JSONField(name = "countComments") String countComments) {
        this.content = content;
        this.id = id;
        this.createTime = createTime;
        this.userPic = userPic;
        this.userName = userName;
        this.pic = pic;
        this.countPraise = countPraise;
        this.countComments = countComments;
    }

    /**
     * Leaves every String null and id 0 until setters are called.
     */
    public MyReport() {
    }

    public String getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(String countPraise) {
        this.countPraise = countPraise;
    }

    public String getCountComments() {
        return countComments;
    }

    public void setCountComments(String countComments) {
        this.countComments = countComments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getUserName() {
        return userName;
    }

    public String getPic() {
        return pic;
    }
}
