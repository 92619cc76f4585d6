/*
 * Carries one diary record: title, content and picture, author name and picture, praise and
 * comment counts, doctor, project and hospital strings, and two nested lists of ZoneDoctor and
 * ZoneSpe records. fastjson builds it through the annotated 17-argument constructor. It turns the
 * doctorList and speList arrays into ArrayLists of the static nested classes, each built through
 * its own annotated constructor. type and CLASSIFICATION are two separate int codes read straight
 * from the JSON; this class never interprets them, so branching on them is left to callers.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class IndexDiary {
    private String title;

    private String content;

    private int id;

    private String createTime;

    private String userPic;

    /**
     * countPraise, and countComments below, are ints, so absent keys read as 0.
     */
    private int countPraise;

    private String userName;

    private String pic;

    private String secProCode;

    private int countComments;

    private int type;
    /**
     * doctor, project and hospital are single strings, separate from the structured doctorList,
     * and nothing keeps them in step.
     */
    private String doctor;
    private String project;
    /**
     * The constructor matches this upper-case field only by the exact key CLASSIFICATION; it holds
     * a value separate from type.
     */
    private int CLASSIFICATION;
    private String hospital;
    /**
     * Declared as ArrayList rather than List, so the getter, setter and constructor all require
     * that concrete class. fastjson reads the element type from the generic parameter to build
     * ZoneDoctor objects.
     */
    private ArrayList<ZoneDoctor> doctorList;
    private ArrayList<ZoneSpe> speList;

    /**
     * Leaves both lists null, not empty, until setDoctorList and setSpeList run.
     */
    public IndexDiary() {
    }

    @JSONCreator
    public IndexDiary(@JSONField(name = "title") String title,
                      @JSONField(name = "content") String content,
                      @JSONField(name = "id") int id,
                      @JSONField(name = "createTime") String createTime,
                      @JSONField(name = "userPic") String userPic,
                      @JSONField(name = "countPraise") int countPraise,
                      @JSONField(name = "userName") String userName,
                      @JSONField(name = "pic") String pic,
                      @JSONField(name = "secProCode") String secProCode,
                      @JSONField(name = "countComments") int countComments,
                      @JSONField(name = "type") int type,
                      @JSONField(name = "doctor") String doctor,
                      @JSONField(name = "project") String project,
                      @JSONField(name = "CLASSIFICATION") int CLASSIFICATION,
                      @JSONField(name = "hospital") String hospital,
                      @JSONField(name = "doctorList") ArrayList<ZoneDoctor> doctorList,
                      @JSONField(name = "speList") ArrayList<ZoneSpe> speList) {
        this.title = title;
        this.content = content;
        this.id = id;
        this.createTime = createTime;
        this.userPic = userPic;
        this.countPraise = countPraise;
        this.userName = userName;
        this.pic = pic;
        this.secProCode = secProCode;
        this.countComments = countComments;
        this.type = type;
        this.doctor = doctor;
        this.project = project;
        this.CLASSIFICATION = CLASSIFICATION;
        this.hospital = hospital;
        this.doctorList = doctorList;
        this.speList = speList;

    }

    public int getType() {
        return type;
    }

    /**
     * Replaces the code without checking it against any set of values.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public int getCLASSIFICATION() {
        return CLASSIFICATION;
    }

    public void setCLASSIFICATION(int CLASSIFICATION) {
        this.CLASSIFICATION = CLASSIFICATION;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this diary.
     */
    public ArrayList<ZoneDoctor> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(ArrayList<ZoneDoctor> doctorList) {
        this.doctorList = doctorList;
    }

    public ArrayList<ZoneSpe> getSpeList() {
        return speList;
    }

    public void setSpeList(ArrayList<ZoneSpe> speList) {
        this.speList = speList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSecProCode(String secProCode) {
        this.secProCode = secProCode;
    }

    public void setCountComments(int countComments) {
        this.countComments = countComments;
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

    public int getCountPraise() {
        return countPraise;
    }

    public String getUserName() {
        return userName;
    }

    public String getPic() {
        return pic;
    }

    public String getSecProCode() {
        return secProCode;
    }

    public int getCountComments() {
        return countComments;
    }

    /**
     * Declared static, so fastjson can create each list element without an IndexDiary instance.
     */
    public static class ZoneDoctor {

        private int id;
        private String listPic;
        private String qualification;
        private String name;
        /**
         * workexp is an int, so an absent key reads as 0.
         */
        private int workexp;

        public ZoneDoctor() {
        }

        /**
         * JSON binding is by name. For Java calls the order is id, listPic, name, workexp,
         * qualification, which differs from the field order.
         */
        @JSONCreator
        public ZoneDoctor(@JSONField(name = "id") int id,
                          @JSONField(name = "listPic") String listPic,
                          @JSONField(name = "name") String name,
                          @JSONField(name = "workexp") int workexp,
                          @JSONField(name = "qualification") String qualification) {
            this.id = id;
            this.listPic = listPic;
            this.name = name;
            this.workexp = workexp;
            this.qualification = qualification;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getListPic() {
            return listPic;
        }

        public void setListPic(String listPic) {
            this.listPic = listPic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getWorkexp() {
            return workexp;
        }

        public void setWorkexp(int workexp) {
            this.workexp = workexp;
        }

        public String getQualification() {
            return qualification;
        }

        public void setQualification(String qualification) {
            this.qualification = qualification;
        }
    }

    /**
     * A compact record with a picture, a title and two price values. Like ZoneDoctor it is static,
     * so each speList element can be built on its own.
     */
    public static class ZoneSpe {

        private int id;
        private String smallPic;
        private String title;
        /**
         * Both prices are strings, so this class does no arithmetic or comparison on them and
         * keeps whatever format the JSON sends.
         */
        private String price;
        private String discountPrice;

        public ZoneSpe() {
        }

        /**
         * discountPrice comes first in the Java signature although it is the last field. fastjson
         * matches by name, but direct callers must pass it first.
         */
        @JSONCreator
        public ZoneSpe(@JSONField(name = "discountPrice") String discountPrice,
                       @JSONField(name = "id") int id,
                       @JSONField(name = "smallPic") String smallPic,
                       @JSONField(name = "title") String title,
                       @JSONField(name = "price") String price) {
            this.id = id;
            this.smallPic = smallPic;
            this.title = title;
            this.price = price;
            this.discountPrice = discountPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSmallPic() {
            return smallPic;
        }

        public void setSmallPic(String smallPic) {
            this.smallPic = smallPic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
