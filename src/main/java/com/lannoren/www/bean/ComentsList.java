/*
 * Models one comment thread: the top comment in DiaryCommentsEntity, its replies as a list of
 * ReplyVOsEntity, and a praise count and praise status for that comment. fastjson builds the outer
 * object through its annotated constructor. It builds the two static nested classes from the
 * nested JSON object and array through their own annotated constructors. A type code starts at 1
 * and is not part of the JSON constructor, so only setType changes it.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ComentsList {

    /**
     * Every instance starts at 1, whichever constructor runs, because neither constructor assigns
     * it.
     */
    private int type = 1;
    private DiaryCommentsEntity diaryComments;
    /**
     * Replies keep the order of the JSON array. If the key is absent the list is null rather than
     * empty, so check it before iterating.
     */
    private List<ReplyVOsEntity> replyVOs;
    /**
     * Both praise fields are ints, so an absent key reads as 0.
     */
    private int commentPraiseNum;
    private int commentPraiseStatus;

    public ComentsList() {
    }

    @JSONCreator
    public ComentsList(@JSONField(name = "commentPraiseNum") int commentPraiseNum,
                       @JSONField(name = "commentPraiseStatus") int commentPraiseStatus,
                       @JSONField(name = "diaryComments") DiaryCommentsEntity diaryComments,
                       @JSONField(name = "replyVOs") List<ReplyVOsEntity> replyVOs) {
        this.diaryComments = diaryComments;
        this.replyVOs = replyVOs;
        this.commentPraiseNum = commentPraiseNum;
        this.commentPraiseStatus = commentPraiseStatus;
    }

    public void setDiaryComments(DiaryCommentsEntity diaryComments) {
        this.diaryComments = diaryComments;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReplyVOs(List<ReplyVOsEntity> replyVOs) {
        this.replyVOs = replyVOs;
    }

    public int getCommentPraiseNum() {
        return commentPraiseNum;
    }

    public void setCommentPraiseNum(int commentPraiseNum) {
        this.commentPraiseNum = commentPraiseNum;
    }

    public int getCommentPraiseStatus() {
        return commentPraiseStatus;
    }

    public void setCommentPraiseStatus(int commentPraiseStatus) {
        this.commentPraiseStatus = commentPraiseStatus;
    }

    public DiaryCommentsEntity getDiaryComments() {
        return diaryComments;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<ReplyVOsEntity> getReplyVOs() {
        return replyVOs;
    }

    /**
     * Declared static so that fastjson, or any caller, can create it without an enclosing
     * ComentsList instance.
     */
    public static class DiaryCommentsEntity {

        private String createTime;
        private String userRegion;
        private String content;
        private int id;
        private String userPic;
        private String userName;

        public DiaryCommentsEntity() {
        }

        /**
         * Creation constructor for the top comment; createTime is kept as the raw string from the
         * JSON, with no parsing.
         */
        @JSONCreator
        public DiaryCommentsEntity(@JSONField(name = "createTime") String createTime,
                                   @JSONField(name = "userRegion") String userRegion,
                                   @JSONField(name = "content") String content,
                                   @JSONField(name = "id") int id,
                                   @JSONField(name = "userPic") String userPic,
                                   @JSONField(name = "userName") String userName) {
            this.createTime = createTime;
            this.userRegion = userRegion;
            this.content = content;
            this.id = id;
            this.userPic = userPic;
            this.userName = userName;

        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserRegion() {
            return userRegion;
        }

        public void setUserRegion(String userRegion) {
            this.userRegion = userRegion;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getUserPic() {
            return userPic;
        }

        public String getUserName() {
            return userName;
        }
    }

    /**
     * Declared static for the same reason as DiaryCommentsEntity; a reply carries fewer fields
     * than the top comment and has no time or picture.
     */
    public static class ReplyVOsEntity {

        private String content;
        private int id;
        private String userName;

        public ReplyVOsEntity() {
        }

        @JSONCreator
        public ReplyVOsEntity(@JSONField(name = "content") String content,
                              @JSONField(name = "id") int id,
                              @JSONField(name = "userName") String userName) {
            this.content = content;
            this.id = id;
            this.userName = userName;

        }

        /**
         * Builds a reply without an id, which stays 0. This constructor is not annotated, so
         * fastjson parsing goes through the three-argument constructor instead.
         */
        public ReplyVOsEntity(String content, String userName) {
            this.content = content;
            this.userName = userName;

        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }
    }
}
