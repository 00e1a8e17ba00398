/*
 * Serializable holder for a career position index and two nested string structures. One is a list
 * of maps from a key to string lists; the other is a map from a key to such a list. The setters
 * store the given references as they are, and the getters return those same references.
 */
package com.sybetor.welink.setting.dodate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户职业标签实体类
 */
public class CareerLabel implements Serializable{
	/**
	 * Holds -1 until setCareerPostion stores another index.
	 */
	private int CareerPostion = -1;
	
	
	public int getCareerPostion() {
		return CareerPostion;
	}

	public void setCareerPostion(int CareerPostion) {
		this.CareerPostion = CareerPostion;
	}

	private Map<String, List<Map<String,ArrayList<String>>>> map2;
   public Map<String, List<Map<String,ArrayList<String>>>> getMap2() {
		return map2;
	}

	public void setMap2(Map<String, List<Map<String,ArrayList<String>>>> map2) {
		this.map2 = map2;
	}
private List<Map<String,ArrayList<String>>> list;

	public List<Map<String, ArrayList<String>>> getList() {
		return list;
	}

	public void setList(List<Map<String, ArrayList<String>>> list) {
		this.list = list;
	}

	
}
