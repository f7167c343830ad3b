/*
 * Holds one tyre size row as three plain values, with no checks on any of them.
 */
package com.priterix.qiyu.dto.json.receive;

/**
 * One tyre size: index sent to the bike, ETRTO name and circumference (mm).
 */
public class TireSizeDto
{
	private int index;
	private String etrto;
	/**
	 * A short, while WheelInfoDto.circumference is an int, so assigning this value there widens it
	 * without loss.
	 */
	private short length;

	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
	public String getEtrto() { return etrto; }
	public void setEtrto(String etrto) { this.etrto = etrto; }
	public short getLength() { return length; }
	public void setLength(short length) { this.length = length; }
}
