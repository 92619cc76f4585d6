/*
 * Holds one designer record read from JSON: int id and caseNum, plus string name, start and end
 * times, qualification, agency, avatar and features. fastjson builds it through the @JSONCreator
 * constructor, matching each parameter to a JSON key by its @JSONField name. toString renders
 * every field. The public no-argument constructor and the setters let code fill an instance field
 * by field.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class ListDesigner {

    private int id;
    private String name;
    /**
     * startTime and endTime stay plain strings; nothing here parses them or checks their format.
     */
    private String startTime;
    private String qualification;
    private String agency;
    private String endTime;
    private String avatar;
    private int caseNum;
    private String features;

    public ListDesigner() {
    }

    @JSONCreator
    public ListDesigner(@JSONField(name = "startTime") String startTime, @JSONField(name = "id") int id, @JSONField(name = "qualification") String qualification, @JSONField(name = "name") String name, @JSONField(name = "features") String features, @JSONField(name = "agency") String agency, @JSONField(name = "endTime") String endTime, @JSONField(name = "avatar") String avatar, @JSONField(name = "caseNum") int caseNum) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.qualification = qualification;
        this.agency = agency;
        this.endTime = endTime;
        this.avatar = avatar;
        this.caseNum = caseNum;
        this.features = features;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not, and a null name prints as
        // name='null'. For example, id 3 and name x give ListDesigner{id=3, name='x', ...}.
        return "ListDesigner{" + "id=" + id + ", name='" + name + '\'' + ", startTime='" + startTime + '\'' + ", qualification='" + qualification + '\'' + ", agency='" + agency + '\'' + ", endTime='" + endTime + '\'' + ", avatar='" + avatar + '\'' + ", caseNum=" + caseNum + ", features='" + features + '\'' + '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCaseNum() {
        return caseNum;
    }

    public void setCaseNum(int caseNum) {
        this.caseNum = caseNum;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }
}
