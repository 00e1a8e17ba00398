/*
 * Serializable holder for the last location fix: two coordinates, an address and a city, set field
 * by field and printed whole by toString.
 */
package com.sybetor.welink.map.domain;

import java.io.Serializable;

/**
 * 最后一次定位得到的位置：经纬度、详细地址和城市（见 LocationHelper 的 "position" 文件）
 */
public class Position implements Serializable {

	/**
	 * Both coordinates start at 0 until set, so an unfilled Position reads as the point 0, 0.
	 */
	private double latitude;
	private double longitude;
	/** 详细地址（去掉了 "中国" 前缀） **/
	private String area;
	/** 城市名，如 "北京市" **/
	private String city;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		return "Position [latitude=" + latitude + ", longitude=" + longitude + ", area=" + area
				+ ", city=" + city + "]";
	}
}
