/*
 * Holds one list entry read from JSON: an id, an int classify, integer price and discountPrice, a
 * list picture, a country picture, countryTitel and an upper-case TITLE. @JSONField ties each
 * constructor parameter to its JSON key, including the upper-case key TITLE for the lower-case
 * parameter title. The class also has a no-argument constructor and setters for filling it field
 * by field.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class LifeSkinListEntity {

    private int id;
    private int classify;
    private int price;
    private String listPic;
    private String countryPic;
    private String countryTitel;
    private int discountPrice;
    private String TITLE;

    public LifeSkinListEntity(@JSONField(name = "id") int id, @JSONField(name = "classify") int classify, @JSONField(name = "price") int price, @JSONField(name = "listPic") String listPic, @JSONField(name = "countryPic") String countryPic, @JSONField(name = "countryTitel") String countryTitel, @JSONField(name = "discountPrice") int discountPrice, @JSONField(name = "TITLE") String title) {
        this.id = id;
        this.classify = classify;
        this.price = price;
        this.listPic = listPic;
        this.countryPic = countryPic;
        this.countryTitel = countryTitel;
        this.discountPrice = discountPrice;
        // TITLE keeps the key's upper case.
        TITLE = title;
    }

    /**
     * Leaves every int at 0 and every string null until the setters run.
     */
    public LifeSkinListEntity() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public void setCountryPic(String countryPic) {
        this.countryPic = countryPic;
    }

    public void setCountryTitel(String countryTitel) {
        this.countryTitel = countryTitel;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public int getId() {
        return id;
    }

    public int getClassify() {
        return classify;
    }

    public int getPrice() {
        return price;
    }

    public String getListPic() {
        return listPic;
    }

    public String getCountryPic() {
        return countryPic;
    }

    public String getCountryTitel() {
        return countryTitel;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getTITLE() {
        return TITLE;
    }
}
