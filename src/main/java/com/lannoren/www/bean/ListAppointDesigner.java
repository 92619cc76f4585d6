package com.lannoren.www.bean;

/**
 * One designer appointment in the user's list (MyAppoint).
 */
public class ListAppointDesigner {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
