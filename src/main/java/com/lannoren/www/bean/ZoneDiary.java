/*
 * Models one diary post as a mutable bean: title and content, author name and picture, praise and
 * comment counts, linked doctor, project and hospital text, a numeric type and CLASSIFICATION, and
 * two nested lists. The list entries are the static nested beans ZoneDoctor and ZoneSpe, each with
 * its own fields and accessors. fastjson can build ZoneDiary and ZoneDoctor through their
 * @JSONCreator constructors. Every class also has a no-argument constructor plus setters, and no
 * method converts or validates a value.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ZoneDiary {
    private String title;
    private String content;
    private int id;
    private String createTime;
    private String userPic;
    /**
     * countPraise and countComments are plain ints, so they read 0 when absent and are never
     * recomputed from other data here.
     */
    private int countPraise;
    private String userName;
    private String pic;
    private String secProCode;
    private int countComments;
    /**
     * An int code with no range check; any value passed in is stored.
     */
    private int type;
    private String doctor;
    private String project;
    private int CLASSIFICATION;
    private String hospital;
    /**
     * Both lists stay null until they are given through the constructor or a setter, and the
     * reference passed in is kept rather than copied.
     */
    private ArrayList<ZoneDoctor> doctorList;
    private ArrayList<ZoneSpe> speList;

    public ZoneDiary() {
    }

    @JSONCreator
    public ZoneDiary(@JSONField(name = "title") String title,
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
     * Returns the stored list itself, so adding or removing entries through it changes this diary;
     * the result may be null.
     */
    public ArrayList<ZoneDoctor> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(ArrayList<ZoneDoctor> doctorList) {
        this.doctorList = doctorList;
    }

    /**
     * Works like getDoctorList: it returns the live list, or null when the list was never set.
     */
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
     * Static nested class, so a ZoneSpe can be created without any ZoneDiary; it is the element
     * type of speList and holds an id, picture, title and two prices.
     */
    public static class ZoneSpe {

        private int id;
        /**
         * Prices are kept as text exactly as received, so no parsing, arithmetic or rounding
         * happens in this class.
         */
        private String discountPrice;
        private String smallPic;
        private String title;
        private String price;

        public ZoneSpe() {
        }

        /**
         * Argument order is discountPrice, id, smallPic, title, price, which differs from the
         * field order; positional callers must match it.
         */
        public ZoneSpe(@JSONField(name = "discountPrice") String discountPrice,
                       @JSONField(name = "id") int id,
                       @JSONField(name = "smallPic") String smallPic,
                       @JSONField(name = "title") String title,
                       @JSONField(name = "price") String price) {
            this.id = id;
            this.discountPrice = discountPrice;
            this.smallPic = smallPic;
            this.title = title;
            this.price = price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getPrice() {
            return price;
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
    /**
     * Static nested class used as the element type of doctorList: it holds an id, list picture,
     * name and qualification text, and workexp as an int that reads 0 when absent.
     */
    public static class ZoneDoctor {
        private String qualification;
        private int id;
        private String listPic;
        private String name;
        private int workexp;

        public ZoneDoctor() {
        }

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
}
