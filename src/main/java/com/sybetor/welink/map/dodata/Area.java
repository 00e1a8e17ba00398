/*
 * Serializable holder for parsed region data. AreaXml fills cityMap as city id to a list of
 * one-entry maps, each from an area id to its street names, or to null when the area lists no
 * streets.
 */
package com.sybetor.welink.map.dodata;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 省市区数据 area
 * 
 */
public class Area implements Serializable {

    private Map<String, List<Map<String, String[]>>> cityMap; // 具体地区对应map

    private List<Map<String, String[]>> list; // 市区对应list

    public Map<String, List<Map<String, String[]>>> getCityMap() {
        return cityMap;
    }

    public void setCityMap(Map<String, List<Map<String, String[]>>> cityMap) {
        this.cityMap = cityMap;
    }

    public List<Map<String, String[]>> getList() {
        return list;
    }

    public void setList(List<Map<String, String[]>> list) {
        this.list = list;
    };

}
