/*
 * Holds one city id and the list of AreaStreets under it; Provinces nests these to form a
 * province, city, area tree. The fields are public, so code may bypass the final accessors.
 */
package com.sybetor.welink.search.domain;

import java.io.Serializable;
import java.util.List;

public class Cities implements Serializable {
	
	public String id;
	public List<AreaStreets> areaList;
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final List<AreaStreets> getAreaList() {
		return areaList;
	}
	public final void setAreaList(List<AreaStreets> areaList) {
		this.areaList = areaList;
	}
	/**
	 * Null fields are skipped: id "5" with a null areaList prints "Cities [id=5, ]", and the
	 * trailing comma stays.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Cities [");
		builder.append(id != null ? "id=" + id + ", " : "");
		builder.append(areaList != null ? "areaList=" + areaList : "");
		builder.append("]");
		return builder.toString();
	}
	
	
	

}
