/*
 * Serializable profile of one user, with every value kept as the text that was set. The setters
 * store values unchanged, and toString lists all eleven fields.
 */
package com.sybetor.welink.search.domain;

import java.io.Serializable;

/**
 * 用户信息（user/getinfo.do 的 response.data[] 一项），附近的人页面取兴趣、职业和头像
 */
public class UserInfoBean implements Serializable {

	private String uid;
	private String nick;	// 昵称
	/**
	 * Picture address as given, which may be null when it was never set.
	 */
	private String headpath;	// 头像
	private String coverpath;	// 封面
	private String sex;	// 性别
	private String city;	// 城市
	private String psign;	// 个性签名
	/**
	 * Phone number text, which toString includes with the other fields, so logging this object
	 * writes it out.
	 */
	private String tele;	// 电话
	/**
	 * Several tags packed into one string; splitting on "、" turns "读书、旅行" into two tags.
	 */
	private String interest;	// 兴趣标签，用 、 分隔
	/**
	 * A single tag, unlike interest, which may hold several.
	 */
	private String professional;	// 职业标签
	/**
	 * Text, so parse it to an int before doing arithmetic.
	 */
	private String totalscore;	// 积分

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

	public String getCoverpath() {
		return coverpath;
	}

	public void setCoverpath(String coverpath) {
		this.coverpath = coverpath;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPsign() {
		return psign;
	}

	public void setPsign(String psign) {
		this.psign = psign;
	}

	public String getTele() {
		return tele;
	}

	public void setTele(String tele) {
		this.tele = tele;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public String getTotalscore() {
		return totalscore;
	}

	public void setTotalscore(String totalscore) {
		this.totalscore = totalscore;
	}

	@Override
	public String toString() {
		return "UserInfoBean [uid=" + uid + ", nick=" + nick + ", headpath=" + headpath + ", coverpath=" + coverpath + ", sex=" + sex + ", city=" + city + ", psign=" + psign + ", tele=" + tele + ", interest=" + interest + ", professional=" + professional + ", totalscore=" + totalscore + "]";
	}
}
