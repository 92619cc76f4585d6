/*
 * Models one entry of a followed-items list in a single flat class whose fields fall into two
 * groups. One group holds content, author, picture, type and classification values; the other
 * holds name, address, qualification, reputation, hospital and case-count values. Fastjson fills
 * both groups through the annotated 20-argument constructor, binding each JSON key by its
 * @JSONField name. A record that lacks some keys therefore gets no JSON value for those fields.
 * The no-argument constructor and the setters give a second way to build or adjust an entry;
 * nothing is validated or derived.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

//关注列表
public class MyfocusEntity {
    private String content;
    private int id;
    private String createTime;
    private String title;
    private String userPic;
    private String userName;
    private int CLASSIFICATION;
    private String pic;
    /**
     * type and CLASSIFICATION are both plain ints with no codes defined in this class.
     */
    private int type;
    private String secProCode;

    /**
     * From here on the fields form the second group. The constructor takes these first, before the
     * fields declared above, so parameter order does not follow declaration order.
     */
    private String goodProject;
    private String qualification;
    private String listPic;
    private String address;
    private String reputation;
    private String name;
    private String lable;
    private int hospitalId;
    private String docCode;
    /**
     * As ints, caseNum and hospitalId can never be null, so code reading them cannot see whether
     * the JSON carried them.
     */
    private int caseNum;

    /**
     * Gives an empty entry to be filled through setters; all object fields start null and all int
     * fields 0.
     */
    public MyfocusEntity() {
    }

    @JSONCreator
    public MyfocusEntity(@JSONField(name = "goodProject") String goodProject,
                         @JSONField(name = "qualification") String qualification,
                         @JSONField(name = "listPic") String listPic,
                         @JSONField(name = "address") String address,
                         @JSONField(name = "reputation") String reputation,
                         @JSONField(name = "name") String name,
                         @JSONField(name = "lable") String lable,
                         @JSONField(name = "hospitalId") int hospitalId,
                         @JSONField(name = "docCode") String docCode,
                         @JSONField(name = "caseNum") int caseNum,
                         @JSONField(name = "content") String content,
                         @JSONField(name = "id") int id,
                         @JSONField(name = "createTime") String createTime,
                         @JSONField(name = "title") String title,
                         @JSONField(name = "userPic") String userPic,
                         @JSONField(name = "userName") String userName,
                         @JSONField(name = "CLASSIFICATION") int CLASSIFICATION,
                         @JSONField(name = "pic") String pic,
                         @JSONField(name = "type") int type,
                         @JSONField(name = "secProCode") String secProCode) {
        // Assignments run in field order rather than parameter order, and each one names its
        // field, so the two orders need not match. A caller passing arguments by position must
        // follow the parameter list, where goodProject comes first and secProCode last.
        this.content = content;
        this.id = id;
        this.createTime = createTime;
        this.title = title;
        this.userPic = userPic;
        this.userName = userName;
        this.CLASSIFICATION = CLASSIFICATION;
        this.pic = pic;
        this.type = type;
        this.secProCode = secProCode;
        this.goodProject = goodProject;
        this.qualification = qualification;
        this.listPic = listPic;
        this.address = address;
        this.reputation = reputation;
        this.name = name;
        this.lable = lable;
        this.hospitalId = hospitalId;
        this.docCode = docCode;
        this.caseNum = caseNum;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCLASSIFICATION(int CLASSIFICATION) {
        this.CLASSIFICATION = CLASSIFICATION;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSecProCode(String secProCode) {
        this.secProCode = secProCode;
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

    public String getTitle() {
        return title;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getUserName() {
        return userName;
    }

    public int getCLASSIFICATION() {
        return CLASSIFICATION;
    }

    public String getPic() {
        return pic;
    }

    public int getType() {
        return type;
    }

    public String getSecProCode() {
        return secProCode;
    }

    /**
     * Setters and getters for the second group follow those of the first, and each touches only
     * its own field.
     */
    public void setGoodProject(String goodProject) {
        this.goodProject = goodProject;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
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

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public void setCaseNum(int caseNum) {
        this.caseNum = caseNum;
    }

    public String getGoodProject() {
        return goodProject;
    }

    public String getQualification() {
        return qualification;
    }

    public String getListPic() {
        return listPic;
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

    public String getDocCode() {
        return docCode;
    }

    public int getCaseNum() {
        return caseNum;
    }
}
