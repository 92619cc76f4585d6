/*
 * Holds one place entry read from JSON: name, address, tag, feature, qualification, a list
 * picture, a string casenum, an int id, and double LONGITUDE and LATITUDE values. Each constructor
 * parameter carries a @JSONField key name, and the two coordinates are bound to upper-case keys.
 * The no-argument constructor and the setters allow the object to be filled field by field
 * instead.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ListHospital {

    /**
     * casenum is a String here, unlike the int caseNum in ListDesigner, and its key is all lower
     * case.
     */
    private String casenum;
    private String listPic;
    private int id;
    private String qualification;
    private String address;
    private String tag;
    private String name;
    private String feature;
    /**
     * The upper-case fields match the upper-case keys LONGITUDE and LATITUDE and give accessor
     * names such as setLONGITUDE and getLONGITUDE. They default to 0.0 when never set.
     */
    private double LONGITUDE;
    private double LATITUDE;

    public ListHospital() {

    }

    public ListHospital(@JSONField(name = "casenum") String casenum, @JSONField(name = "listPic") String listPic, @JSONField(name = "id") int id, @JSONField(name = "qualification") String qualification,
                        @JSONField(name = "address") String address, @JSONField(name = "tag") String tag, @JSONField(name = "name") String name, @JSONField(name = "feature") String feature,
                        @JSONField(name = "LONGITUDE") double LONGITUDE, @JSONField(name = "LATITUDE") double LATITUDE) {
        this.casenum = casenum;
        this.listPic = listPic;
        this.id = id;
        this.qualification = qualification;
        this.address = address;
        this.tag = tag;
        this.name = name;
        this.feature = feature;
        this.LONGITUDE = LONGITUDE;
        this.LATITUDE = LATITUDE;
    }


    public void setCasenum(String casenum) {
        this.casenum = casenum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setLONGITUDE(double LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public void setLATITUDE(double LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getCasenum() {
        return casenum;
    }

    public String getListPic() {
        return listPic;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public int getId() {
        return id;
    }

    public String getQualification() {
        return qualification;
    }

    public String getAddress() {
        return address;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public String getFeature() {
        return feature;
    }

    public double getLONGITUDE() {
        return LONGITUDE;
    }

    public double getLATITUDE() {
        return LATITUDE;
    }
}
