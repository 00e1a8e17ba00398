/*
 * Describes one nearby friend: id, nickname, avatar path, tags, counts of posts and milestones,
 * area and position. Every value, including distance, the counts and the coordinates, is kept as a
 * String. Callers that sort by distance or plot lat and lon must parse these first and handle null
 * or non-numeric text. The bean has no logic beyond getters, setters and toString, and is
 * Serializable so it can travel through Java serialization.
 */
package com.sybetor.welink.search.domain;

import java.io.Serializable;

/**
 * 
 *  周边好友
 * 
 * */
public class NearFriends implements Serializable{
	private String  uid ;  // 好友Id
	private String  distance;   // 距离
	private String  nick;   // 昵称
	private String  headpath;  //头像
	private String  protag;   //个人标签
	private String interesttag1; // 兴趣1
	private String interesttag2;  //兴趣2
	private String infocount;    //动态个数
	private String settcount;    // 里程碑个数
	private String area;       // 区域
	// 纬度
	private String lat;
	// 经度
	private String lon;
	
    /**
     * Latitude and longitude are separate strings, and setting one does not touch the other, so
     * set both together.
     */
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
	public String getUid() {
		return uid;
	}
    public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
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
	public String getInfocount() {
		return infocount;
	}
	public void setInfocount(String infocount) {
		this.infocount = infocount;
	}
	public String getSettcount() {
		return settcount;
	}
	public void setSettcount(String settcount) {
		this.settcount = settcount;
	}
	
	/**
	 * Lists all twelve fields in declaration order, and any null is printed as "null".
	 */
	@Override
	public String toString() {
		return "NearFriends [uid=" + uid + ", distance=" + distance + ", nick="
				+ nick + ", headpath=" + headpath + ", protag=" + protag
				+ ", interesttag1=" + interesttag1 + ", interesttag2="
				+ interesttag2 + ", infocount=" + infocount + ", settcount="
				+ settcount + ", area=" + area + ", lat=" + lat + ", lon="
				+ lon + "]";
	}
	
	
}
