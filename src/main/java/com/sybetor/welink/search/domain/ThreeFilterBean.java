/*
 * Serializable pair of attribute names that the search result filters are built from.
 */
package com.sybetor.welink.search.domain;

import java.io.Serializable;

/**
 * 搜索结果的筛选条件（search/getareaandpricename.do 的 response）：区域属性名和价格属性名
 */
public class ThreeFilterBean implements Serializable {

	/**
	 * These are attribute names, not chosen values, and both stay null until set.
	 */
	private String areaname;	// 发生区域的属性名
	private String pricename;	// 价格的属性名

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getPricename() {
		return pricename;
	}

	public void setPricename(String pricename) {
		this.pricename = pricename;
	}

	@Override
	public String toString() {
		return "ThreeFilterBean [areaname=" + areaname + ", pricename=" + pricename + "]";
	}
}
