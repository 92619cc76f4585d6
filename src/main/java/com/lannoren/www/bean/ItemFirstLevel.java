/*
 * Holds one first-level item with an int id, an int firstCode and a firstLevel string, built from
 * JSON by fastjson or through the setters.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class ItemFirstLevel {
    private int id;
    private int firstCode;
    private String firstLevel;

    public ItemFirstLevel() {

    }

    /**
     * The signature takes firstCode before id. fastjson binds by key name, so only direct callers
     * depend on this order; absent ints read as 0.
     */
    @JSONCreator
    public ItemFirstLevel(@JSONField(name = "firstCode") int firstCode,
                          @JSONField(name = "id") int id,
                          @JSONField(name = "firstLevel") String firstLevel) {
        this.firstCode = firstCode;
        this.firstLevel = firstLevel;
        this.id = id;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFirstCode(int firstCode) {
        this.firstCode = firstCode;
    }

    public void setFirstLevel(String firstLevel) {
        this.firstLevel = firstLevel;
    }

    public int getFirstCode() {
        return firstCode;
    }

    public String getFirstLevel() {
        return firstLevel;
    }
}
