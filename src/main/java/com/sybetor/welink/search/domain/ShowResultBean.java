/*
 * Serializable model of one goods search result row, with every value, numbers and time included,
 * kept as the text that was set.
 */
package com.sybetor.welink.search.domain;

import java.io.Serializable;

/**
 * 商品搜索结果一行（ShowResultAdapter）
 */
public class ShowResultBean implements Serializable {

	/**
	 * Identifies the posted item, while uid identifies who posted it.
	 */
	private String iid;	// 动态ID
	private String uid;
	private String headpath;	// 头像
	private String nick;	// 昵称
	/**
	 * Milliseconds as text; parse it to a long before sorting, because as strings "999" sorts
	 * after "1000".
	 */
	private String date;	// 发布时间，毫秒
	private String title;	// 标题
	private String category;	// 类目
	private String address;	// 地址
	/**
	 * The price and its unit are kept apart, so a display joins them, for example "50" followed by
	 * the unit text.
	 */
	private String myPrice;	// 价格
	private String myPriceTag;	// 价格单位
	/**
	 * Stays null until set, so code reading it must allow for null as well as an empty list.
	 */
	private java.util.List<String> urlList;	// 图片地址

	public String getIid() {
		return iid;
	}

	public void setIid(String iid) {
		this.iid = iid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHeadpath() {
		return headpath;
	}

	public void setHeadpath(String headpath) {
		this.headpath = headpath;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMyPrice() {
		return myPrice;
	}

	public void setMyPrice(String myPrice) {
		this.myPrice = myPrice;
	}

	public String getMyPriceTag() {
		return myPriceTag;
	}

	public void setMyPriceTag(String myPriceTag) {
		this.myPriceTag = myPriceTag;
	}

	public java.util.List<String> getUrlList() {
		return urlList;
	}

	public void setUrlList(java.util.List<String> urlList) {
		this.urlList = urlList;
	}

	@Override
	public String toString() {
		return "ShowResultBean [iid=" + iid + ", uid=" + uid + ", headpath=" + headpath + ", nick=" + nick + ", date=" + date + ", title=" + title + ", category=" + category + ", address=" + address + ", myPrice=" + myPrice + ", myPriceTag=" + myPriceTag + ", urlList=" + urlList + "]";
	}
}
