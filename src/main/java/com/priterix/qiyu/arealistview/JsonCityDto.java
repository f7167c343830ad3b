/*
 * A serializable record of one area's code and name; JSON.parseArray fills a list of these from
 * the area data asset before each is converted to a SysAreaBean.
 */
package com.priterix.qiyu.arealistview;

import java.io.Serializable;

/**
 * 行政区域数据
 */
public class JsonCityDto implements Serializable{
	private static final long serialVersionUID = -3553673365124846760L;
	private String areaCode;
	private String areaName;
	
	public String getAreaCode() {
		return areaCode;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
