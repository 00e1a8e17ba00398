/*
 * Serializable pair of a category name and how many results matched it in the quick keyword
 * search.
 */
package com.sybetor.welink.search.domain;

import java.io.Serializable;

/**
 * 关键字快速搜索：一个匹配的类目（search/getcatcount.do 的 response.data[] 一项）
 */
public class ShowResultListBean implements Serializable {

	private String catName;	// 类目名，如 "二手-手机"
	/**
	 * Text, so parse it to an int before comparing, since "9" sorts after "10" as a string.
	 */
	private String count;	// 该类目下的条数

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "ShowResultListBean [catName=" + catName + ", count=" + count + "]";
	}
}
