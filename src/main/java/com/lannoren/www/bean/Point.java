/*
 * Holds one integer id, read and written through a getter and setter.
 */
package com.lannoren.www.bean;

/**
 * One row of PointAdapter.
 */
public class Point {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
