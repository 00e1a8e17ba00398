/*
 * Holds one province id and its list of Cities, the top of the province, city, area tree. The
 * accessors are final, so subclasses cannot change them.
 */
package com.sybetor.welink.search.domain;

import java.io.Serializable;
import java.util.List;

public class Provinces implements Serializable {
	
	public String id;
	public List<Cities> cityList;
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final List<Cities> getCityList() {
		return cityList;
	}
	public final void setCityList(List<Cities> cityList) {
		this.cityList = cityList;
	}
	/**
	 * The label reads "Province", not the class name; id "3" with a null cityList prints "Province
	 * [id=3, ]".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Province [");
		builder.append(id != null ? "id=" + id + ", " : "");
		builder.append(cityList != null ? "cityList=" + cityList : "");
		builder.append("]");
		return builder.toString();
	}
	
	
}
