package com.sybetor.welink.release.domain;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One attribute row of the category database (table attribute), as CategoryDao builds it:
 * name is the part of attributeName before the first "-", infoName the whole attributeName,
 * type picks the attribute widget, and options, hintText, maxLength and inputType are the
 * "|"-split columns of the row.
 */
public class Attribute implements Serializable
{
	/**
	 * Kept fixed: changing it makes Attribute instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String _id;
	private String name;
	private String infoName;
	/**
	 * Boxed, so it is null until setType is called; unboxing it before then throws.
	 */
	private Integer type;
	private String[] options;
	private String[] hintText;
	private int[] maxLength;
	private String[] inputType;

	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getInfoName() {
		return infoName;
	}
	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	/**
	 * These getters return the stored arrays themselves, not copies, so a caller's changes show up
	 * here.
	 */
	public String[] getOptions() {
		return options;
	}
	public void setOptions(String[] options) {
		this.options = options;
	}
	public String[] getHintText() {
		return hintText;
	}
	public void setHintText(String[] hintText) {
		this.hintText = hintText;
	}
	public int[] getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(int[] maxLength) {
		this.maxLength = maxLength;
	}
	public String[] getInputType() {
		return inputType;
	}
	public void setInputType(String[] inputType) {
		this.inputType = inputType;
	}
	/**
	 * Arrays.toString prints each element, and "null" for an array not set.
	 */
	@Override
	public String toString() {
		return "Attribute [_id=" + _id + ", name=" + name + ", infoName=" + infoName
				+ ", type=" + type + ", options=" + Arrays.toString(options)
				+ ", hintText=" + Arrays.toString(hintText) + ", maxLength="
				+ Arrays.toString(maxLength) + ", inputType="
				+ Arrays.toString(inputType) + "]";
	}
}
