/*
 * Holds the filters for one road book list request: which page and how many items per page, which
 * list, and a city code.
 */
package com.priterix.qiyu.dto.json.receive;

/**
 * Query of the road book list (pageNumber counts from 1; listFlag SameCity, Mine or Collected).
 */
public class RoadBookQueryDto
{
	private int pageNumber;
	private int pageSize;
	/**
	 * As a String it accepts any value, although only three list names are meant for it.
	 */
	private String listFlag;
	/**
	 * Sent alongside listFlag; nothing here ties it to one list or clears it for the others.
	 */
	private String cityCode;

	public int getPageNumber() { return pageNumber; }
	public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }
	public int getPageSize() { return pageSize; }
	public void setPageSize(int pageSize) { this.pageSize = pageSize; }
	public String getListFlag() { return listFlag; }
	public void setListFlag(String listFlag) { this.listFlag = listFlag; }
	public String getCityCode() { return cityCode; }
	public void setCityCode(String cityCode) { this.cityCode = cityCode; }
}
