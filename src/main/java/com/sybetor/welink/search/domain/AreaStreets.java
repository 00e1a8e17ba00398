/*
 * Serializable holder pairing one area id with a list of street names, with a toString that prints
 * only the fields that are set.
 */
package com.sybetor.welink.search.domain;

import java.io.Serializable;
import java.util.List;

public class AreaStreets implements Serializable {
	public String areaId;
	public List<String> streetList;
	public final String getAreaId() {
		return areaId;
	}
	public final void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public final List<String> getStreetList() {
		return streetList;
	}
	public final void setStreetList(List<String> streetList) {
		this.streetList = streetList;
	}
	@Override
	public String toString() {
		// A null field is left out entirely, label included, so an object with neither field set
		// prints as "Areas []".
		return "Areas ["
				+ (areaId != null ? "id=" + areaId + ", " : "")
				+ (streetList != null ? "streetList=" + streetList : "") + "]";
	}
}
