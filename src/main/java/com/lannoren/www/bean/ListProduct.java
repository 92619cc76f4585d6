package com.lannoren.www.bean;

/**
 * An ordered product's id and title; ListOrderedProduct adds the rest.
 */
public class ListProduct {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
