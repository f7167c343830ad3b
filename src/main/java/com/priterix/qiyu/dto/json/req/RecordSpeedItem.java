/*
 * Holds one ride point as a CSV line plus the serial number of its bike, so a single batch may mix
 * points from several bikes.
 */
package com.priterix.qiyu.dto.json.req;

/**
 * One ride point as CSV (RecordSpeed.getCsvString) and the bike it came from.
 */
public class RecordSpeedItem
{
	private String data;
	private String serialNumber;

	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public String getSerialNumber() { return serialNumber; }
	public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
}
