/*
 * Holds one city-list entry: the name shown and the letter it is sorted and grouped under.
 */
package com.sybetor.welink.map.dodata;

/**
 * 城市列表中的一项：城市名和它的排序字母（A-Z 或 "#"）
 */
public class SortModel {

	/** 显示的城市名 **/
	private String name;
	/** 拼音首字母，大写；不是字母时为 "#" **/
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	/**
	 * Stores the letter as given; the uppercase and "#" rules are up to the caller.
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	@Override
	public String toString() {
		return "SortModel [name=" + name + ", sortLetters=" + sortLetters + "]";
	}
}
