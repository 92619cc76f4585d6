/*
 * Carries one list entry read from JSON: id, title, a picture string, a salon name, a description,
 * integer price and discountPrice, and the double zeKou. @JSONField ties each constructor
 * parameter to a JSON key, but no @JSONCreator marks the constructor. With the public no-argument
 * constructor present, fastjson can instead create the object empty and fill it through the
 * setters, whose names match the same keys.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class LifeDetaiListEntity {

    private int id;
    private String title;


    private int price;
    private String listPic;
    private String salonName;
    private String description;
    private int discountPrice;
    private double zeKou;

    /**
     * Used when the bean is built empty and its fields are set one by one; numbers start at 0 and
     * strings at null.
     */
    public LifeDetaiListEntity() {
    }

    public LifeDetaiListEntity(@JSONField(name = "id") int id, @JSONField(name = "title") String title, @JSONField(name = "price") int price, @JSONField(name = "listPic") String listPic, @JSONField(name = "salonName") String salonName, @JSONField(name = "description") String description, @JSONField(name = "discountPrice") int discountPrice, @JSONField(name = "zeKou") double zeKou) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.listPic = listPic;
        this.salonName = salonName;
        this.description = description;
        this.discountPrice = discountPrice;
        this.zeKou = zeKou;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public void setSalonName(String salonName) {
        this.salonName = salonName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setZeKou(double zeKou) {
        this.zeKou = zeKou;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public String getListPic() {
        return listPic;
    }

    public String getSalonName() {
        return salonName;
    }

    public String getDescription() {
        return description;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public double getZeKou() {
        return zeKou;
    }
}
