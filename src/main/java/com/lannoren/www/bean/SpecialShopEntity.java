/*
 * Models one special-offer item and implements BeanInterf so it can be handled through that
 * interface; its getBeanType here always returns 1. Fastjson builds instances through the
 * annotated 11-argument constructor, matching JSON keys by @JSONField name, and the no-argument
 * constructor and setters are the other route. The type field starts at 1 in every instance
 * because its initializer runs before either constructor body, and neither constructor assigns it.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class SpecialShopEntity implements BeanInterf{

    /**
     * setType can change this value, but getBeanType does not read it and keeps returning 1, so
     * the two can differ after a setType call.
     */
    private int type = 1;

    private String smallPic;
    private int id;
    private String title;
    private int buyNumber;
    private String time;
    /**
     * price and discountPrice are ints, so they hold whole numbers only. Any difference or ratio
     * computed from them uses int arithmetic unless a caller converts first.
     */
    private int price;
    private String description;
    private String hospitalName;
    private int discountPrice;
    private String typePic;
    private String advertising;

    /**
     * The constructor has no type parameter, so building from JSON leaves type at its initial 1.
     * advertising comes first in the parameter list, though it is declared last.
     */
    @JSONCreator
    public SpecialShopEntity(@JSONField(name = "advertising") String advertising,
                             @JSONField(name = "smallPic") String smallPic,
                             @JSONField(name = "id") int id,
                             @JSONField(name = "title") String title,
                             @JSONField(name = "buyNumber") int buyNumber,
                             @JSONField(name = "time") String time,
                             @JSONField(name = "price") int price,
                             @JSONField(name = "description") String description,
                             @JSONField(name = "hospitalName") String hospitalName,
                             @JSONField(name = "discountPrice") int discountPrice,
                             @JSONField(name = "typePic") String typePic) {
        this.smallPic = smallPic;
        this.id = id;
        this.title = title;
        this.buyNumber = buyNumber;
        this.time = time;
        this.price = price;
        this.description = description;
        this.hospitalName = hospitalName;
        this.discountPrice = discountPrice;
        this.typePic = typePic;
        this.advertising = advertising;
    }

    public SpecialShopEntity() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAdvertising() {
        return advertising;
    }

    public void setAdvertising(String advertising) {
        this.advertising = advertising;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBuyNumber(int buyNumber) {
        this.buyNumber = buyNumber;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setTypePic(String typePic) {
        this.typePic = typePic;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    public String getTime() {
        return time;
    }

    public int getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getTypePic() {
        return typePic;
    }

    /**
     * Returns the constant 1 regardless of the type field.
     */
    @Override
    public int getBeanType() {
        return 1;
    }
}
