/*
 * Serializable holder for one answer option of a question: option number, option text and
 * sub-option, with public fields plus getters and setters.
 */
package com.sybetor.welink.setting.ui.bean;

import java.io.Serializable;

public class Answers_QA implements Serializable{
	
	public String itemNumber;//问题选项编号
	public String item;//问题选项
	public String subItem;//问题选项子选项
	
	
	/**
	 * The no-arg constructor leaves all three fields null.
	 */
	public Answers_QA() {
		super();
	}

	
	
	public Answers_QA(String itemNumber, String item, String subItme) {
		super();
		this.itemNumber = itemNumber;
		this.item = item;
		this.subItem = subItme;
	}


	public String getItemNumber() {
		return itemNumber;
	}


	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}


	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	/**
	 * getSubItme and setSubItme read and write the subItem field, and toString labels it subItme.
	 */
	public String getSubItme() {
		return subItem;
	}


	public void setSubItme(String subItme) {
		this.subItem = subItme;
	}

	@Override
	public String toString() {
		return "Answers [itemNumber=" + itemNumber + ", item=" + item
				+ ", subItme=" + subItem + "]";
	}
	
	

}
