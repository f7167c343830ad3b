/*
 * Holds one day's low and high as ints, and nothing here checks that low does not exceed high.
 */
package com.priterix.qiyu.dto.json.req;

/**
 * One forecast day: lowest and highest temperature.
 */
public class ForecastDto
{
	private int low;
	private int high;

	public int getLow() { return low; }
	public void setLow(int low) { this.low = low; }
	public int getHigh() { return high; }
	public void setHigh(int high) { this.high = high; }
}
