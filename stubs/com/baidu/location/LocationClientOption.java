// Stand-in for Baidu Location SDK: the options a LocationClient works with (GPS use, address type, coordinate type, scan interval).
package com.baidu.location;

public final class LocationClientOption {
	boolean openGps;
	String addrType = "noaddr";
	String coorType = "gcj02";
	int scanSpan;

	public LocationClientOption() {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public boolean isOpenGps() {
		return openGps;
	}

	public String getAddrType() {
		return addrType;
	}

	public String getCoorType() {
		return coorType;
	}

	public int getScanSpan() {
		return scanSpan;
	}
}
