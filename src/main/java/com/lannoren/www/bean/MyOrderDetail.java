/*
 * Holds the details of one order as parsed from JSON by Fastjson. The class has no no-argument
 * constructor, so each instance is built through the annotated 27-argument constructor. Every JSON
 * key is bound to a parameter by its @JSONField name, and the constructor copies each parameter
 * into the field of the same name. The plain getters and setters then read or replace those fields
 * one at a time. Nothing is checked or derived: the object keeps whatever values the JSON or a
 * caller supplied, including nulls for the String fields.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

// 我的订单的详细信息
public class MyOrderDetail {

    /**
     * Kept as a String, unlike price, which is a double, so any sum or comparison with price needs
     * an explicit parse first. A null or non-numeric value would make that parse fail.
     */
    private String actualPayment;
    private String approvalTime;
    private String approver;
    private String detail;
    /**
     * Held as an int, like integralMinus, while price is a double; mixing these in arithmetic
     * promotes the result to double.
     */
    private int earnest;
    private String evaluate;
    private int hospitalId;
    private int id;
    private int integralMinus;
    private String invoiceInfo;
    private int isEvaluat;
    private String lable;
    private String modifyTime;
    private String name;
    private int number;
    private String orderCode;
    private String orderTime;
    private String payBy;
    private String payTime;
    private String phone;
    private String pic;
    /**
     * A double, so a value such as 0.1 is stored in binary floating point; exact money sums need
     * rounding or a decimal conversion where they are computed.
     */
    private double price;
    private String serviceAgency;
    private int specialdealsId;
    /**
     * An int code whose meanings are not defined in this class; callers decide what each value
     * means.
     */
    private int status;
    private String title;
    private int userId;

    /**
     * 可以使用Fastjson 的 注解 实现解析json
     */
    @JSONCreator
    public MyOrderDetail(@JSONField(name = "actualPayment")String actualPayment,
                         @JSONField(name = "approvalTime")String approvalTime,
                         @JSONField(name = "approver")String approver,
                         @JSONField(name = "detail")String detail,
                         @JSONField(name = "earnest")int earnest,
                         @JSONField(name = "evaluate")String evaluate,
                         @JSONField(name = "hospitalId")int hospitalId,
                         @JSONField(name = "id")int id,
                         @JSONField(name = "integralMinus")int integralMinus,
                         @JSONField(name = "invoiceInfo")String invoiceInfo,
                         @JSONField(name = "isEvaluat")int isEvaluat,
                         @JSONField(name = "lable")String lable,
                         @JSONField(name = "modifyTime")String modifyTime,
                         @JSONField(name = "name")String name,
                         @JSONField(name = "number")int number,
                         @JSONField(name = "orderCode")String orderCode,
                         @JSONField(name = "orderTime")String orderTime,
                         @JSONField(name = "payBy")String payBy,
                         @JSONField(name = "payTime")String payTime,
                         @JSONField(name = "phone")String phone,
                         @JSONField(name = "pic")String pic,
                         @JSONField(name = "price")double price,
                         @JSONField(name = "serviceAgency")String serviceAgency,
                         @JSONField(name = "specialdealsId")int specialdealsId,
                         @JSONField(name = "status")int status,
                         @JSONField(name = "title")String title,
                         @JSONField(name = "userId")int userId
    ) {
        // Plain field-by-field copy with no validation or defaulting. Positional callers must pass
        // the 27 arguments in the parameter order above. A swap between two same-typed arguments,
        // such as two Strings, compiles without error.
        this.actualPayment = actualPayment;
        this.approvalTime = approvalTime;
        this.approver = approver;
        this.detail = detail;
        this.earnest = earnest;
        this.evaluate = evaluate;
        this.hospitalId = hospitalId;
        this.id = id;
        this.integralMinus = integralMinus;
        this.invoiceInfo = invoiceInfo;
        this.isEvaluat = isEvaluat;
        this.lable = lable;
        this.modifyTime = modifyTime;
        this.name = name;
        this.number = number;
        this.orderCode = orderCode;
        this.orderTime = orderTime;
        this.payBy = payBy;
        this.payTime = payTime;
        this.phone = phone;
        this.pic = pic;
        this.price = price;
        this.serviceAgency = serviceAgency;
        this.specialdealsId = specialdealsId;
        this.status = status;
        this.title = title;
        this.userId = userId;
    }


    /**
     * Each setter overwrites only its own field, so single values can be changed after parsing
     * without rebuilding the object.
     */
    public void setActualPayment(String actualPayment) {
        this.actualPayment = actualPayment;
    }

    public void setApprovalTime(String approvalTime) {
        this.approvalTime = approvalTime;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEarnest(int earnest) {
        this.earnest = earnest;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntegralMinus(int integralMinus) {
        this.integralMinus = integralMinus;
    }

    public void setInvoiceInfo(String invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public void setIsEvaluat(int isEvaluat) {
        this.isEvaluat = isEvaluat;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayBy(String payBy) {
        this.payBy = payBy;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setServiceAgency(String serviceAgency) {
        this.serviceAgency = serviceAgency;
    }

    public void setSpecialdealsId(int specialdealsId) {
        this.specialdealsId = specialdealsId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Getters return the stored values directly. Fastjson serializes this bean through its getX
     * methods, so renaming a getter changes the key it writes.
     */
    public String getActualPayment() {
        return actualPayment;
    }

    public String getApprovalTime() {
        return approvalTime;
    }

    public String getApprover() {
        return approver;
    }

    public String getDetail() {
        return detail;
    }

    public int getEarnest() {
        return earnest;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public int getId() {
        return id;
    }

    public int getIntegralMinus() {
        return integralMinus;
    }

    public String getInvoiceInfo() {
        return invoiceInfo;
    }

    public int getIsEvaluat() {
        return isEvaluat;
    }

    public String getLable() {
        return lable;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPayBy() {
        return payBy;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }

    public double getPrice() {
        return price;
    }

    public String getServiceAgency() {
        return serviceAgency;
    }

    public int getSpecialdealsId() {
        return specialdealsId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getUserId() {
        return userId;
    }

}
