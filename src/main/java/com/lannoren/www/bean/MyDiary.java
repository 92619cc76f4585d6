/*
 * Holds one of the user's diaries: its text, a picture, the author's name and picture, the
 * creation time, and the praise and comment counts. Each field sits behind a plain getter and
 * setter.
 */
package com.lannoren.www.bean;

/**
 * One of the user's own diaries (MyPostDiary); DbUtils caches the list.
 */
public class MyDiary {

    /**
     * The int id is the only field here that tells two diaries apart.
     */
    private int id;
    private String content;
    /**
     * pic is a single String, so this form holds at most one picture per diary.
     */
    private String pic;
    private String userName;
    private String userPic;
    private String createTime;
    /**
     * The counts are plain ints as set; nothing here keeps them in step with the actual praises or
     * comments.
     */
    private int countPraise;
    private int countComments;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public int getCountComments() {
        return countComments;
    }

    public void setCountComments(int countComments) {
        this.countComments = countComments;
    }
}
