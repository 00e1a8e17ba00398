/*
 * Holds one row of the attRelease table as a plain Serializable bean. Each field carries a Column
 * annotation giving its column name. Every value, the time included, is kept as a String. There is
 * no logic beyond getters, setters and toString.
 */
package com.sybetor.welink.attention.domain;

import com.sybetor.welink.database.orm.annotation.Column;
import com.sybetor.welink.database.orm.annotation.Table;

import java.io.Serializable;

@Table(name = "attRelease")
public class AttRelease implements  Serializable{

	/**
	 * The id is the only field with no initial value, so it stays null until set. Every other
	 * field starts as an empty string, or as "0" for the time.
	 */
	@Column(name = "attReleaseId")
	private String attReleaseId;
	@Column(name = "username")
	private String username = "";
	@Column(name = "attReleaseNick")
	private String attReleaseNick ="";
	@Column(name = "attReleaseHeadpath")
	private String attReleaseHeadpath = "";
	@Column(name = "attReleaseArea")
	private String attReleaseArea = "";	
	/**
	 * The time is held as text and starts as "0" rather than empty, so a release whose time was
	 * never set still yields a numeric-looking string.
	 */
	@Column(name = "attReleaseTime")
	private String attReleaseTime = "0";	
	@Column(name = "attReleaseTitle")
	private String attReleaseTitle = "";	
	@Column(name = "attReleasePricetag")
	private String attReleasePricetag = "";	
	/**
	 * All pictures share this one String field; any joining of several pictures into it is left to
	 * the code that calls the setter.
	 */
	@Column(name = "attReleasePics")
	private String attReleasePics = "";	
	@Column(name = "attReleaseAttentionId")
	private String attReleaseAttentionId = "";
	@Column(name = "attReleaseCategory")
	private String attReleaseCategory = "";
	@Column(name = "attReleaseAttribute")
	private String attReleaseAttribute = "";
	@Column(name = "attReleasePos")
	private String attReleasePos = "";

	/**
	 * Getters and setters only read and write the fields, with no checks, so a setter can store
	 * null over the empty-string defaults.
	 */
	public String getAttReleasePos() {
		return attReleasePos;
	}

	public void setAttReleasePos(String attReleasePos) {
		this.attReleasePos = attReleasePos;
	}

	public String getAttReleaseCategory() {
		return attReleaseCategory;
	}

	public void setAttReleaseCategory(String attReleaseCategory) {
		this.attReleaseCategory = attReleaseCategory;
	}

	public String getAttReleaseAttribute() {
		return attReleaseAttribute;
	}

	public void setAttReleaseAttribute(String attReleaseAttribute) {
		this.attReleaseAttribute = attReleaseAttribute;
	}

	public String getAttReleaseId() {
		return attReleaseId;
	}

	public void setAttReleaseId(String attReleaseId) {
		this.attReleaseId = attReleaseId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAttReleaseNick() {
		return attReleaseNick;
	}

	public void setAttReleaseNick(String attReleaseNick) {
		this.attReleaseNick = attReleaseNick;
	}

	public String getAttReleaseHeadpath() {
		return attReleaseHeadpath;
	}

	public void setAttReleaseHeadpath(String attReleaseHeadpath) {
		this.attReleaseHeadpath = attReleaseHeadpath;
	}

	public String getAttReleaseArea() {
		return attReleaseArea;
	}

	public void setAttReleaseArea(String attReleaseArea) {
		this.attReleaseArea = attReleaseArea;
	}

	public String getAttReleaseTime() {
		return attReleaseTime;
	}

	public void setAttReleaseTime(String attReleaseTime) {
		this.attReleaseTime = attReleaseTime;
	}

	public String getAttReleaseTitle() {
		return attReleaseTitle;
	}

	public void setAttReleaseTitle(String attReleaseTitle) {
		this.attReleaseTitle = attReleaseTitle;
	}

	public String getAttReleasePricetag() {
		return attReleasePricetag;
	}

	public void setAttReleasePricetag(String attReleasePricetag) {
		this.attReleasePricetag = attReleasePricetag;
	}

	public String getAttReleasePics() {
		return attReleasePics;
	}

	public void setAttReleasePics(String attReleasePics) {
		this.attReleasePics = attReleasePics;
	}

	public String getAttReleaseAttentionId() {
		return attReleaseAttentionId;
	}

	public void setAttReleaseAttentionId(String attReleaseAttentionId) {
		this.attReleaseAttentionId = attReleaseAttentionId;
	}

	/**
	 * Builds a one-line dump of all thirteen fields in declaration order, printing null for any
	 * unset one; nothing in this class parses it back.
	 */
	@Override
	public String toString() {
		return "AttRelease [attReleaseId=" + attReleaseId + ", username="
				+ username + ", attReleaseNick=" + attReleaseNick
				+ ", attReleaseHeadpath=" + attReleaseHeadpath
				+ ", attReleaseArea=" + attReleaseArea + ", attReleaseTime="
				+ attReleaseTime + ", attReleaseTitle=" + attReleaseTitle
				+ ", attReleasePricetag=" + attReleasePricetag
				+ ", attReleasePics=" + attReleasePics
				+ ", attReleaseAttentionId=" + attReleaseAttentionId
				+ ", attReleaseCategory=" + attReleaseCategory
				+ ", attReleaseAttribute=" + attReleaseAttribute
				+ ", attReleasePos=" + attReleasePos + "]";
	}
	
	
	
	
}
