/*
 * Serializable record of one followed item for the nearby screen, with every server value kept as
 * text.
 */
package com.sybetor.welink.search.domain;

import java.io.Serializable;

/**
 * 附近的人的一条关注（nearby/nearbysett.do 的 response.data[] 一项）。
 * descr is the attribute string; NearBySet parses it into attrList.
 */
public class NearBySetBean implements Serializable {

	private String sid;	// 关注ID
	private String category;	// 类目
	private String descr;	// 属性描述
	/**
	 * Milliseconds kept as a string; parse it to a long before formatting or comparing it.
	 */
	private String date;	// 发布时间，毫秒
	/**
	 * This is not part of the server item and stays null until it is set, so readers must handle
	 * null.
	 */
	private java.util.List<AttrPair> attrList;	// 由 descr 解析出的属性

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public java.util.List<AttrPair> getAttrList() {
		return attrList;
	}

	public void setAttrList(java.util.List<AttrPair> attrList) {
		this.attrList = attrList;
	}

	@Override
	public String toString() {
		return "NearBySetBean [sid=" + sid + ", category=" + category + ", descr=" + descr + ", date=" + date + ", attrList=" + attrList + "]";
	}
}
