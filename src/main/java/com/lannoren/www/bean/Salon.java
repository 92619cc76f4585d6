/*
 * Represents one salon listing with location, naming, feature and approval values. Fastjson parses
 * it from JSON through the annotated 13-argument constructor, or it can be assembled with the
 * no-argument constructor and setters. Each JSON key binds to a constructor parameter by its
 * @JSONField name and is copied straight into the matching field, with no checks on coordinates or
 * text.
 */
package com.lannoren.www.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class Salon {
    private int id;
    private String listPic;
    private String address;
    private String tag;
    private String name;
    /**
     * longitude and latitude are separate doubles, and the constructor takes longitude before
     * latitude. Swapping the two arguments compiles without error, since both are double.
     */
    private double longitude;
    private String feature;
    private double latitude;
    private String approve;
    /**
     * An int with no codes defined in this class.
     */
    private int type;
    private String cityName;
    private String tradingName;
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTradingName() {
        return tradingName;
    }

    public void setTradingName(String tradingName) {
        this.tradingName = tradingName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getId() {
        return id;
    }

    public String getListPic() {
        return listPic;
    }

    public String getAddress() {
        return address;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getFeature() {
        return feature;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Leaves String fields null and id, type and both coordinates at 0 until setters run, so a
     * fresh instance reports 0.0 for longitude and latitude.
     */
    public Salon() {
    }

    @JSONCreator
    public Salon(@JSONField(name = "type") int type,
                 @JSONField(name = "id") int id,
                 @JSONField(name = "listPic") String listPic,
                 @JSONField(name = "address") String address,
                 @JSONField(name = "tag") String tag,
                 @JSONField(name = "name") String name,
                 @JSONField(name = "longitude") double longitude,
                 @JSONField(name = "feature") String feature,
                 @JSONField(name = "latitude") double latitude,
                 @JSONField(name = "approve") String approve,
                 @JSONField(name = "areaName") String areaName,
                 @JSONField(name = "cityName") String cityName,
                 @JSONField(name = "tradingName") String tradingName
    ) {
        // Parameter order differs from field declaration order: type comes first, and areaName,
        // cityName and tradingName come last. Assignments are by name, so only positional callers
        // need to follow the parameter list.
        this.id = id;
        this.listPic = listPic;
        this.address = address;
        this.tag = tag;
        this.name = name;
        this.longitude = longitude;
        this.feature = feature;
        this.latitude = latitude;
        this.approve = approve;
        this.type = type;
        this.cityName = cityName;
        this.tradingName = tradingName;
        this.areaName = areaName;
    }
}
