package com.lannoren.www.bean;

/**
 * One search word kept on the device; BeforeSearch stores the last ones with DbUtils.
 */
public class SearcherHistory {

    private int id;
    private String key;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
