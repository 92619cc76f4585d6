/*
 * A plain bean holding one appointment's designer, reservation id, pay type, user name and phone,
 * designer price and status. Each field has a getter and a setter, and the class has no logic of
 * its own.
 */
package com.lannoren.www.bean;

/**
 * A designer appointment as /reservationDes answers it under "des" (DetailMyOrder).
 */
public class MyAppoint {

    private String designer;
    private String reserId;
    /**
     * payType and status are int codes; this class does not define what the values mean.
     */
    private int payType;
    private String userName;
    private String userPhone;
    /**
     * The price is kept as a String, so it is shown as received and used for no arithmetic here.
     */
    private String designerPrice;
    private int status;

    public String getDesigner() {
        return designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public String getReserId() {
        return reserId;
    }

    public void setReserId(String reserId) {
        this.reserId = reserId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getDesignerPrice() {
        return designerPrice;
    }

    public void setDesignerPrice(String designerPrice) {
        this.designerPrice = designerPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
