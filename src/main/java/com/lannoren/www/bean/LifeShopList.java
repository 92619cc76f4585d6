/*
 * Models one category read from JSON, with a name, an id, a picture string, an int type and a
 * nested list of SpeListEntity items. Each SpeListEntity repeats the fields of LifeDetaiListEntity
 * and adds shortTitle. Both the outer constructor and the nested one name every parameter with
 * @JSONField, so each parameter maps to a JSON key whatever its position. Neither constructor
 * carries @JSONCreator, and both classes also have no-argument constructors and setters that a
 * binder can use instead.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LifeShopList {

    private String typeName;
    private int id;
    /**
     * Keeps the upper-case key spelling TYPE_PIC, so its accessors are setTYPE_PIC and getTYPE_PIC
     * rather than a camel-case pair.
     */
    private String TYPE_PIC;
    private int type;
    private List<SpeListEntity> speList;

    public LifeShopList() {
    }

    /**
     * The parameter is named typePic but is bound to the JSON key TYPE_PIC, the same spelling as
     * the field it fills.
     */
    public LifeShopList(@JSONField(name = "typeName") String typeName, @JSONField(name = "id") int id, @JSONField(name = "TYPE_PIC") String typePic, @JSONField(name = "type") int type, @JSONField(name = "speList") List<SpeListEntity> speList) {
        this.typeName = typeName;
        this.id = id;
        // No this. prefix is needed here because the parameter name typePic differs from the field
        // name TYPE_PIC.
        TYPE_PIC = typePic;
        this.type = type;
        // Stores the caller's list reference as it is; a null speList leaves getSpeList returning
        // null.
        this.speList = speList;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTYPE_PIC(String TYPE_PIC) {
        this.TYPE_PIC = TYPE_PIC;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSpeList(List<SpeListEntity> speList) {
        this.speList = speList;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getId() {
        return id;
    }

    public String getTYPE_PIC() {
        return TYPE_PIC;
    }

    public int getType() {
        return type;
    }

    public List<SpeListEntity> getSpeList() {
        return speList;
    }

    public static class SpeListEntity {

        private int id;
        private String title;
        private int price;
        private String listPic;
        private String salonName;
        private String description;
        private int discountPrice;
        private double zeKou;
        private String shortTitle;

        public SpeListEntity(@JSONField(name = "id") int id, @JSONField(name = "shortTitle") String shortTitle, @JSONField(name = "title") String title, @JSONField(name = "price") int price, @JSONField(name = "listPic") String listPic, @JSONField(name = "salonName") String salonName, @JSONField(name = "description") String description, @JSONField(name = "discountPrice") int discountPrice, @JSONField(name = "zeKou") double zeKou) {
            this.id = id;
            this.title = title;
            this.price = price;
            this.listPic = listPic;
            this.salonName = salonName;
            this.description = description;
            this.discountPrice = discountPrice;
            this.zeKou = zeKou;
            this.shortTitle = shortTitle;
        }

        public SpeListEntity() {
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

        public String getShortTitle() {
            return shortTitle;
        }

        public void setShortTitle(String shortTitle) {
            this.shortTitle = shortTitle;
        }
    }
}
