/*
 * Serializable holder of one country name and its city names; both fields stay null until their
 * setters are called.
 */
package com.sybetor.welink.search.domain;

import java.io.Serializable;

/**
 * 国际游：一个国家和它的城市（International_Travel.xml 中的 area/street）
 */
public class Country_InternationalTravel implements Serializable {

	private String id;	// 国家名
	/**
	 * May be null or empty, so check before iterating.
	 */
	private java.util.List<String> cityList;	// 城市名列表

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public java.util.List<String> getCityList() {
		return cityList;
	}

	public void setCityList(java.util.List<String> cityList) {
		this.cityList = cityList;
	}

	@Override
	public String toString() {
		return "Country_InternationalTravel [id=" + id + ", cityList=" + cityList + "]";
	}
}
