/*
 * Wraps one list of strings, filled by setHotSearch after the implicit no-arg constructor.
 */
package com.lannoren.www.bean;

import java.util.List;

public class Hotsearch {
    //热搜关键字

    private List<String> hotSearch;

    public void setHotSearch(List<String> hotSearch) {
        this.hotSearch = hotSearch;
    }

    public List<String> getHotSearch() {
        return hotSearch;
    }
}
