/*
 * Holds one ordered-item record read from JSON: ints isEvaluat, num, status, type and id, and
 * strings price, sumall, dis, pic and ctime. fastjson builds it through the @JSONCreator
 * constructor, mapping each parameter to a key by its @JSONField name. The class extends
 * ListProduct and overrides getId and setId so that both use this class's own id field.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class ListOrderedProduct extends ListProduct{

    private int isEvaluat;
    private int num;
    /**
     * price and sumall are kept as strings, so any arithmetic on them needs parsing by the caller.
     */
    private String price;
    private int status;
    private String sumall;
    private String dis;
    private String pic;
    private int type;
    private String ctime;
    /**
     * This private id is declared here and is not ListProduct's field; the overriding getId and
     * setId below read and write this one.
     */
    private int id;


    /**
     * Both constructors implicitly call ListProduct's no-argument constructor before their own
     * bodies run.
     */
    public ListOrderedProduct() {
    }

    @JSONCreator
    public ListOrderedProduct(@JSONField(name = "isEvaluat") int isEvaluat, @JSONField(name = "num") int num, @JSONField(name = "price") String price, @JSONField(name = "status") int status, @JSONField(name = "sumall") String sumall, @JSONField(name = "dis") String dis, @JSONField(name = "pic") String pic, @JSONField(name = "type") int type, @JSONField(name = "ctime") String ctime, @JSONField(name = "id") int id) {
        this.isEvaluat = isEvaluat;
        this.num = num;
        this.price = price;
        this.status = status;
        this.sumall = sumall;
        this.dis = dis;
        this.pic = pic;
        this.type = type;
        this.ctime = ctime;
        this.id = id;
    }

    /**
     * Because this method overrides, code holding the object as a ListProduct also gets this
     * class's id from getId.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setIsEvaluat(int isEvaluat) {
        this.isEvaluat = isEvaluat;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSumall(String sumall) {
        this.sumall = sumall;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getIsEvaluat() {
        return isEvaluat;
    }

    public int getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getSumall() {
        return sumall;
    }

    public String getDis() {
        return dis;
    }

    public String getPic() {
        return pic;
    }

    public int getType() {
        return type;
    }

    public String getCtime() {
        return ctime;
    }


}
