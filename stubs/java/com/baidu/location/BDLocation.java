/* Stand-in for the Baidu location SDK: one fix, made by LocationClient from an Android Location. */
package com.baidu.location;

public class BDLocation {
	double latitude;
	double longitude;
	float radius;
	String province;
	String city;
	String district;
	String cityCode;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getCityCode() {
		return cityCode;
	}
}
