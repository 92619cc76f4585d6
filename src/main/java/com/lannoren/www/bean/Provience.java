/*
 * Holds a province name and an array of City entries as plain get/set fields with no checks; the
 * array is stored and returned as the same reference.
 */
package com.lannoren.www.bean;

/**
 * One province with its cities, as CityJsonUtils reads it.
 */
public class Provience {

    private String provienceName;
    private City[] cities;

    public String getProvienceName() {
        return provienceName;
    }

    public void setProvienceName(String provienceName) {
        this.provienceName = provienceName;
    }

    public City[] getCities() {
        return cities;
    }

    public void setCities(City[] cities) {
        this.cities = cities;
    }
}
