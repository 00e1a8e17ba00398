/*
 * Serializable record of one nearby user who shares a tag, from either tag search. Every value,
 * numbers included, is kept as text, so callers parse distance and coordinates themselves.
 */
package com.sybetor.welink.search.domain;

import java.io.Serializable;

/**
 * 同标签的附近的人（nearby/browsenearbyuidandinteresttag.do、…andprotag.do 的 response[] 一项）
 */
public class SameTagBean implements Serializable {

	private String uid;
	private String nick;	// 昵称
	private String headpath;	// 头像
	/**
	 * Metres as text, so "1500" is 1.5 km once parsed and divided by 1000.
	 */
	private String distance;	// 距离，米
	private String protag;	// 职业标签
	/**
	 * The two interest tags come as separate fields, not a list, so a shared tag may be in either
	 * one.
	 */
	private String interesttag1;	// 兴趣1
	private String interesttag2;	// 兴趣2
	private String area;	// 区域
	/**
	 * Both coordinates are text; Double.parseDouble throws NumberFormatException on non-numeric
	 * text and NullPointerException on null, so guard before parsing.
	 */
	private String lat;	// 纬度
	private String lon;	// 经度

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeadpath() {
		return headpath;
	}

	public void setHeadpath(String headpath) {
		this.headpath = headpath;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getProtag() {
		return protag;
	}

	public void setProtag(String protag) {
		this.protag = protag;
	}

	public String getInteresttag1() {
		return interesttag1;
	}

	public void setInteresttag1(String interesttag1) {
		this.interesttag1 = interesttag1;
	}

	public String getInteresttag2() {
		return interesttag2;
	}

	public void setInteresttag2(String interesttag2) {
		this.interesttag2 = interesttag2;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	@Override
	public String toString() {
		return "SameTagBean [uid=" + uid + ", nick=" + nick + ", headpath=" + headpath + ", distance=" + distance + ", protag=" + protag + ", interesttag1=" + interesttag1 + ", interesttag2=" + interesttag2 + ", area=" + area + ", lat=" + lat + ", lon=" + lon + "]";
	}
}
