/*
 * Holds one doctor entry with a picture string, its own id, a hospital id, a case count and
 * several descriptive strings. It is a plain bean with a no-arg constructor, a full-argument
 * constructor and one setter and one getter for each field. It keeps no state beyond its eleven
 * fields.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Doctors {
    private int id;
    private String goodProject;
    private String qualification;
    private String address;
    private String reputation;
    private String name;
    private String lable;
    private int hospitalId;
    private String listPic;
    private String docCode;
    private int caseNum;

    /**
     * Strings start null and ints start 0; each setter then fills one field.
     */
    public Doctors() {

    }

    public Doctors(@JSONField(name = "id") int id,
                   @JSONField(name = "goodProject") String goodProject,
                   @JSONField(name = "qualification") String qualification,
                   @JSONField(name = "address") String address,
                   @JSONField(name = "reputation") String reputation,
                   @JSONField(name = "name") String name,
                   @JSONField(name = "lable") String lable,
                   @JSONField(name = "hospitalId") int hospitalId,
                   @JSONField(name = "listPic") String listPic,
                   @JSONField(name = "docCode") String docCode,
                   @JSONField(name = "caseNum") int caseNum) {
        // Stores each argument unchanged. Java callers must follow this parameter order, with
        // hospitalId between lable and listPic.
        this.id = id;
        this.goodProject = goodProject;
        this.qualification = qualification;
        this.address = address;
        this.reputation = reputation;
        this.name = name;
        this.lable = lable;
        this.hospitalId = hospitalId;
        this.listPic = listPic;
        this.docCode = docCode;
        this.caseNum = caseNum;

    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGoodProject(String goodProject) {
        this.goodProject = goodProject;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setReputation(String reputation) {
        this.reputation = reputation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    /**
     * caseNum is a plain int, so an absent key leaves it at 0.
     */
    public void setCaseNum(int caseNum) {
        this.caseNum = caseNum;
    }

    public int getId() {
        return id;
    }

    public String getGoodProject() {
        return goodProject;
    }

    public String getQualification() {
        return qualification;
    }

    public String getAddress() {
        return address;
    }

    public String getReputation() {
        return reputation;
    }

    public String getName() {
        return name;
    }

    public String getLable() {
        return lable;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getListPic() {
        return listPic;
    }

    public String getDocCode() {
        return docCode;
    }

    public int getCaseNum() {
        return caseNum;
    }
}
