/*
 * Holds an area's id and name and the list of its districts, each a nested TradingBean with its
 * own id and name. Both classes are plain get/set holders, and the district list is stored and
 * returned as the same ArrayList, so changes made through the getter reach the area.
 */
package com.lannoren.www.bean;

/**
 * One area of the salon filter with its business districts.
 */
public class TradingArea {

    private int areaId;
    private String areaName;
    /**
     * Stays null until setTrading is called, so code that walks it must allow for that.
     */
    private java.util.ArrayList<TradingBean> trading;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public java.util.ArrayList<TradingBean> getTrading() {
        return trading;
    }

    public void setTrading(java.util.ArrayList<TradingBean> trading) {
        this.trading = trading;
    }

    /**
     * One business district of an area.
     */
    public static class TradingBean {

        private int tradingId;
        private String tradingName;

        public int getTradingId() {
            return tradingId;
        }

        public void setTradingId(int tradingId) {
            this.tradingId = tradingId;
        }

        public String getTradingName() {
            return tradingName;
        }

        public void setTradingName(String tradingName) {
            this.tradingName = tradingName;
        }
    }
}
