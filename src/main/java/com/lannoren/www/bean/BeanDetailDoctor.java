/*
 * Carries the full detail record of one doctor as a flat set of strings, ints and two doubles,
 * together with the name and coordinates of a hospital. fastjson creates it through the annotated
 * constructor, matching each JSON key to a parameter by name. The no-arg constructor and the 22
 * setters allow building or changing it field by field. Every field has a getter, and the getter
 * names give the same keys the constructor reads, so a serialized instance parses back into the
 * same fields.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class BeanDetailDoctor {
    private String address;
    /**
     * caseNum, hospitalId, id and workexp are primitive ints, so a JSON key that is absent reads
     * as 0, and that cannot be told apart from an explicit 0.
     */
    private int caseNum;
    private String docCode;
    /**
     * endTime, and startTime below, are kept as raw strings; this class checks neither their
     * format nor their order.
     */
    private String endTime;
    private String goodProject;
    private String honor;
    private int hospitalId;
    private int id;
    private String introduction;
    private String lable;
    private String name;
    private String overseasExp;
    private String infoPic;
    private String qualification;
    private String reputation;
    private String shapingPic;
    private String shapingText;
    private String startTime;
    private int workexp;
    private String hospitalName;

    /**
     * The JSON keys for these two differ in case: the latitude key is lowercase after "hospital",
     * while the longitude key keeps a capital L. The constructor and the getters use each spelling
     * as written.
     */
    private double hospitallatitude;
    private double hospitalLongitude;

    @JSONCreator
    public BeanDetailDoctor(@JSONField(name = "address") String address,
                            @JSONField(name = "hospitalName") String hospitalName,
                            @JSONField(name = "caseNum") int caseNum,
                            @JSONField(name = "docCode") String docCode,
                            @JSONField(name = "endTime") String endTime,
                            @JSONField(name = "goodProject") String goodProject,
                            @JSONField(name = "honor") String honor,
                            @JSONField(name = "hospitalId") int hospitalId,
                            @JSONField(name = "id") int id,
                            @JSONField(name = "introduction") String introduction,
                            @JSONField(name = "lable") String lable,
                            @JSONField(name = "name") String name,
                            @JSONField(name = "overseasExp") String overseasExp,
                            @JSONField(name = "infoPic") String infoPic,
                            @JSONField(name = "qualification") String qualification,
                            @JSONField(name = "reputation") String reputation,
                            @JSONField(name = "shapingPic") String shapingPic,
                            @JSONField(name = "shapingText") String shapingText,
                            @JSONField(name = "startTime") String startTime,
                            @JSONField(name = "workexp") int workexp,
                            @JSONField(name = "hospitalLongitude") double hospitalLongitude,
                            @JSONField(name = "hospitallatitude") double hospitallatitude

                            ) {

        // Each parameter is stored as given, with no null checks and no copying.
        this.address = address;
        this.caseNum = caseNum;
        this.docCode = docCode;
        this.endTime = endTime;
        this.goodProject = goodProject;
        this.honor = honor;
        this.hospitalId = hospitalId;
        this.id = id;
        this.introduction = introduction;
        this.lable = lable;
        this.name = name;
        this.overseasExp = overseasExp;
        this.infoPic = infoPic;
        this.qualification = qualification;
        this.reputation = reputation;
        this.shapingPic = shapingPic;
        this.shapingText = shapingText;
        this.startTime = startTime;
        this.workexp = workexp;
        this.hospitalName = hospitalName;
        this.hospitallatitude = hospitallatitude;
        this.hospitalLongitude = hospitalLongitude;
    }

    /**
     * Leaves every string null and every number 0 until the setters fill them.
     */
    public BeanDetailDoctor() {

    }

    /**
     * The getter and setter names keep the field's lowercase "l", so the bean property is named
     * hospitallatitude.
     */
    public double getHospitallatitude() {
        return hospitallatitude;
    }

    public void setHospitallatitude(double hospitallatitude) {
        this.hospitallatitude = hospitallatitude;
    }

    public double getHospitalLongitude() {
        return hospitalLongitude;
    }

    /**
     * No range check is made: any double is accepted, including NaN.
     */
    public void setHospitalLongitude(double hospitalLongitude) {
        this.hospitalLongitude = hospitalLongitude;
    }

    /**
     * Returns the hospital name carried in this record; it is not looked up from hospitalId.
     */
    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }





    /**
     * Each setter only overwrites its own field and none links values, so setting hospitalId does
     * not update hospitalName or the coordinates.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCaseNum(int caseNum) {
        this.caseNum = caseNum;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGoodProject(String goodProject) {
        this.goodProject = goodProject;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverseasExp(String overseasExp) {
        this.overseasExp = overseasExp;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setReputation(String reputation) {
        this.reputation = reputation;
    }

    public void setShapingPic(String shapingPic) {
        this.shapingPic = shapingPic;
    }

    public void setShapingText(String shapingText) {
        this.shapingText = shapingText;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWorkexp(int workexp) {
        this.workexp = workexp;
    }

    public String getAddress() {
        return address;
    }

    public int getCaseNum() {
        return caseNum;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGoodProject() {
        return goodProject;
    }

    public String getHonor() {
        return honor;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public int getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLable() {
        return lable;
    }

    public String getName() {
        return name;
    }

    public String getOverseasExp() {
        return overseasExp;
    }


    public String getInfoPic() {
        return infoPic;
    }

    public void setInfoPic(String infoPic) {
        this.infoPic = infoPic;
    }

    public String getQualification() {
        return qualification;
    }

    public String getReputation() {
        return reputation;
    }

    public String getShapingPic() {
        return shapingPic;
    }

    public String getShapingText() {
        return shapingText;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getWorkexp() {
        return workexp;
    }
}
