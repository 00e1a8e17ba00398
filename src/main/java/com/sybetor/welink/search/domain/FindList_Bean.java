/*
 * Holds one row of the discover list: an image resource id, a title, a description and a red-dot
 * value. The row is filled through the constructor or the setters and read back through the
 * getters.
 */
package com.sybetor.welink.search.domain;

import java.io.Serializable;

/**
 * 发现Fragment表格里面的内容
 * 
 * */
public class FindList_Bean  implements Serializable{

	//	图标
	 private int imagId;
	//	标题
	private String title_FindList;
	//	描述
	private String discription_FindList;
	//	红点
	private int redPoint;
	/**
	 * Leaves imagId and redPoint at 0 and both texts null until the setters run.
	 */
	public FindList_Bean() {

	}
	/**
	 * 带参数的构造
	 * */
	public FindList_Bean(int imagId , String title_FindList ,String discription_FindList ) {
		/**  图标*/
		this.imagId =imagId ;
		/**  标题*/
		this.title_FindList = title_FindList;
		/**  描述*/
		this.discription_FindList = discription_FindList ;
		/**  红点*/
		this.redPoint = redPoint ;

	}
	public int getImagId() {
		return imagId;
	}
	public void setImagId(int imagId) {
		this.imagId = imagId;
	}
	public String getTitle_FindList() {
		return title_FindList;
	}
	public void setTitle_FindList(String title_FindList) {
		this.title_FindList = title_FindList;
	}
	public String getDiscription_FindList() {
		return discription_FindList;
	}
	public void setDiscription_FindList(String discription_FindList) {
		this.discription_FindList = discription_FindList;
	}
	/**
	 * Neither constructor sets this from an argument, so it stays 0 unless setRedPoint is called.
	 */
	public int getRedPoint() {
		return redPoint;
	}
	public void setRedPoint(int redPoint) {
		this.redPoint = redPoint;
	}
	
}
