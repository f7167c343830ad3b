/*
 * Holds one Bluetooth device seen in a scan: its name, address and signal strength, plus a flag
 * that marks whether it is connected.
 */
package com.priterix.qiyu.device.dto.ind;

import java.io.Serializable;

/**
 * 扫描到的蓝牙设备
 */
public class ScanInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String address;
	private int rssi;
	/** true: 已连接 */
	private boolean state;

	public ScanInfo() {
	}

	/**
	 * Sets the three scan values only; state keeps its default false, so a new entry counts as not
	 * connected until setState(true) is called.
	 */
	public ScanInfo(String name, String address, int rssi) {
		this.name = name;
		this.address = address;
		this.rssi = rssi;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getRssi() {
		return rssi;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
