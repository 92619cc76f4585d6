package com.lannoren.www.bean;

/**
 * One city of a province, as CityJsonUtils reads it.
 */
public class City {

    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
