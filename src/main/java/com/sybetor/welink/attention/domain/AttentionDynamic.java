/*
 * Holds one row of the attentiondynamic table as a Serializable bean whose Column annotations give
 * each field's column name. It has only getters and setters, with no checks. Every value, the time
 * included, is kept as a String.
 */
package com.sybetor.welink.attention.domain;

import com.sybetor.welink.database.orm.annotation.Column;
import com.sybetor.welink.database.orm.annotation.Table;

import java.io.Serializable;

@Table(name = "attentiondynamic")
public class AttentionDynamic implements Serializable{

	/**
	 * Only protag and interesttag start as empty strings. Every other field, the id included, is
	 * null until its setter is called, so readers must allow for null there.
	 */
	@Column(name = "username")
	private String username;	
	@Column(name = "attentionDynamicId")
	private String attentionDynamicId; 
	@Column(name = "type")
	private String type;
	@Column(name = "attentionDynamicUserName")
	private String attentionDynamicUserName;
	/**
	 * The accessor names follow the column spellings exactly, such as attentionDynamicnickName and
	 * attentionDynamicrNameHeadpath, so callers must keep that casing.
	 */
	@Column(name = "attentionDynamicnickName")
	private String attentionDynamicnickName;
	@Column(name = "attentionDynamicrNameHeadpath")
	private String attentionDynamicrNameHeadpath;
	@Column(name = "attribute")
	private String attribute;
	@Column(name = "category")
	private String category;	
	/**
	 * The time is text with no default, unlike AttRelease's time, which starts as "0".
	 */
	@Column(name = "attentionDynamictime")
	private String attentionDynamictime;
	@Column(name = "area")
	private String area;
	@Column(name = "protag")
	private String protag = "";
	@Column(name = "interesttag")
	private String interesttag = "";
	/**
	 * Accessors store and return the references as given; setting null over protag or interesttag
	 * replaces their empty-string defaults.
	 */
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAttentionDynamicUserName() {
		return attentionDynamicUserName;
	}
	public void setAttentionDynamicUserName(String attentionDynamicUserName) {
		this.attentionDynamicUserName = attentionDynamicUserName;
	}
	
	public String getAttentionDynamicnickName() {
		return attentionDynamicnickName;
	}
	public void setAttentionDynamicnickName(String attentionDynamicnickName) {
		this.attentionDynamicnickName = attentionDynamicnickName;
	}
	public String getAttentionDynamicId() {
		return attentionDynamicId;
	}
	public void setAttentionDynamicId(String attentionDynamicId) {
		this.attentionDynamicId = attentionDynamicId;
	}
	public String getAttentionDynamictime() {
		return attentionDynamictime;
	}
	public void setAttentionDynamictime(String attentionDynamictime) {
		this.attentionDynamictime = attentionDynamictime;
	}
	public String getAttentionDynamicrNameHeadpath() {
		return attentionDynamicrNameHeadpath;
	}
	public void setAttentionDynamicrNameHeadpath(
			String attentionDynamicrNameHeadpath) {
		this.attentionDynamicrNameHeadpath = attentionDynamicrNameHeadpath;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAttribute() {
		return attribute;
	}
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getProtag() {
		return protag;
	}
	public void setProtag(String protag) {
		this.protag = protag;
	}
	public String getInteresttag() {
		return interesttag;
	}
	public void setInteresttag(String interesttag) {
		this.interesttag = interesttag;
	}
	
	
	
	
	
}
