/*
 * Holds one continent id and the countries under it for the travel listing, as a plain value
 * holder with public fields and accessors.
 */
package com.sybetor.welink.search.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 国内外旅游--各大洲
 * */
public class Continent_InternationalTravel implements Serializable{

	/** 各洲ID */
	public String id;
	/** 当前洲对应的国家 */
	public List<Country_InternationalTravel> countryList;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public List<Country_InternationalTravel> getCountryList() {
		return countryList;
	}
	public void setCountryList(List<Country_InternationalTravel> countryList) {
		this.countryList = countryList;
	}
	/**
	 * Unlike Cities, nulls are printed as they are, e.g. "Continent_InternationalTravel [id=null,
	 * countryList=null]".
	 */
	@Override
	public String toString() {
		return "Continent_InternationalTravel [id=" + id + ", countryList="
				+ countryList + "]";
	}
	
}
