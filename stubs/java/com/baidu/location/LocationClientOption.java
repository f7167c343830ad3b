/* Stand-in for the Baidu location SDK: the options LocationClient reads. */
package com.baidu.location;

public class LocationClientOption {
	/** Below 1000 ms: one fix only. */
	int scanSpan;
	boolean openGps;
	boolean needAddress;
	String coorType;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
