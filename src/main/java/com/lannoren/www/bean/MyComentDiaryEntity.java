/*
 * Pairs one comment on a diary with the list of replies to it, using two nested static classes for
 * the comment and for each reply. All three classes are plain getters and setters with no checks.
 * replyVOs stays null until something sets it, so callers must test it before iterating.
 */
package com.lannoren.www.bean;

import java.util.List;

/**
 * One of the user's comments on a diary, with the replies to it (MyComentReport).
 */
public class MyComentDiaryEntity {

    private DiaryCommentsEntity diaryComments;
    /**
     * Null until set. A missing list and an empty list are different cases for callers.
     */
    private List<ReplyVOsEntity> replyVOs;

    public DiaryCommentsEntity getDiaryComments() {
        return diaryComments;
    }

    public void setDiaryComments(DiaryCommentsEntity diaryComments) {
        this.diaryComments = diaryComments;
    }

    public List<ReplyVOsEntity> getReplyVOs() {
        return replyVOs;
    }

    public void setReplyVOs(List<ReplyVOsEntity> replyVOs) {
        this.replyVOs = replyVOs;
    }

    /**
     * The comment itself and the diary it is on.
     */
    public static class DiaryCommentsEntity {

        private int id;
        /**
         * diaryId is a String while id is an int, so the two kinds of id are not interchangeable.
         */
        private String diaryId;
        private String userPic;
        private String userName;
        private String content;
        /**
         * createTime is the text as received; it is not parsed into a time.
         */
        private String createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDiaryId() {
            return diaryId;
        }

        public void setDiaryId(String diaryId) {
            this.diaryId = diaryId;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * One reply to the comment.
     */
    public static class ReplyVOsEntity {

        /**
         * A reply carries only its author's name and its text, with no id and no time.
         */
        private String userName;
        private String content;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
