/*
 * Carries one nearby post: its id, category, text, media kind, times, price label and image
 * addresses. Every field is a String or a list of Strings, so codes such as attr and myTag are
 * stored as text, and any numeric check needs parsing or a string comparison. Images arrive either
 * as purl, which is split on "、", or as the full urlList, depending on the display mode.
 */
package com.sybetor.welink.search.domain;

import java.io.Serializable;
import java.util.List;

public class NearByInfoBean implements Serializable {
	
	private String iid;						   //  动态ID
	private String category;			   //  动态类别
	private String infotitle;			   //  动态内容
	private String attr;				       //  1表示单张图片，2表示多张图片，3表示语音，4表示视频  ,nu=0表示里程碑，nu=4表示文字动态  
	private String date;		           //  动态发表时间
	private String timestring;	           //  动态刷新时间
	private String pricetag;               //  "今日价格:AAA元","高级套餐："
	private String purl;				   // 主图地址用"、"分隔
	private List<String> urlList;     // 如果不是主图模式 purl 则是动态的 全部图片url
	private String pos;                //  用于出行里面的寻求伴侣字段  nu=4用于区分出行
	private String myPrice;                   // 分享混合用字段
	private String myTag;                    //  分享混合用字段 0：表示分享单张图片
	private String refreshdate;             // 刷新时间
	
	public String getRefreshdate() {
		return refreshdate;
	}
	public void setRefreshdate(String refreshdate) {
		this.refreshdate = refreshdate;
	}
	/**
	 * Returns the stored list itself, so a caller that changes it also changes this bean.
	 */
	public List<String> getUrlList() {
		return urlList;
	}
	
	public String getPos() {
		return pos;
	}
	public void setPos(String pos) {
		this.pos = pos;
	}
	/**
	 * Keeps the given list without copying it, and a null is stored as is.
	 */
	public void setUrlList(List<String> urlList) {
		this.urlList = urlList;
	}
	public String getPurl() {
		return purl;
	}
	public void setPurl(String purl) {
		this.purl = purl;
	}
	public String getIid() {
		return iid;
	}
	public void setIid(String iid) {
		this.iid = iid;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getInfotitle() {
		return infotitle;
	}
	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}
	public String getAttr() {
		return attr;
	}
	public void setAttr(String attr) {
		this.attr = attr;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTimestring() {
		return timestring;
	}
	public void setTimestring(String timestring) {
		this.timestring = timestring;
	}
    public String getPricetag() {
		return pricetag;
	}
	public void setPricetag(String pricetag) {
		this.pricetag = pricetag;
	}
    public String getMyPrice() {
		return myPrice;
	}
	public void setMyPrice(String myPrice) {
		this.myPrice = myPrice;
	}
	public String getMyTag() {
		return myTag;
	}
	public void setMyTag(String myTag) {
		this.myTag = myTag;
	}
    
	/**
	 * Prints every field except pos and refreshdate, so those two never appear in logs built from
	 * this string.
	 */
	@Override
	public String toString() {
		return "NearByInfoBean [iid=" + iid + ", category=" + category
				+ ", infotitle=" + infotitle + ", attr=" + attr + ", date="
				+ date + ", timestring=" + timestring + ", pricetag=" + pricetag
				+ ", purl=" + purl + ", urlList=" + urlList + ", myPrice="
				+ myPrice + ", myTag=" + myTag + "]";
	}
	
}
